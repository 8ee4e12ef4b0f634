/*
 * Asks the view model to load distance, fuel tank and tire pressure units, one after another in
 * that order.
 */
package app.unit.flow

import com.alrotia.carmanagement.ui.unit.UnitViewModel

public class LoadUnitsCoroutine(
    private val viewModel: UnitViewModel
) {
    suspend operator fun invoke() {
        viewModel.loadDistanceUnit()
        viewModel.loadFuelTankUnit()
        viewModel.loadTirePressureUnit()
    }
}
