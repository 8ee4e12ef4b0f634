/*
 * Suspending helper that emits one Unit signal on the view model's chooseCountrySignal.
 */
package app.selectbrand

import com.alrotia.carmanagement.ui.connect.selectbrand.SelectCarBrandViewModel

internal suspend fun SelectCarBrandViewModel.emitChooseCountrySignal() {
    chooseCountrySignal.emit(Unit)
}
