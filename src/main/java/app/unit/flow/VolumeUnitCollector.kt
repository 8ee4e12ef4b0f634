/*
 * Mirrors a flow of fuel volume units onto the fuel tank radio group by choosing the liter or
 * gallon button. Collection goes through flowWithLifecycle, so values are only delivered while the
 * lifecycle is at least STARTED. The distinct flag decides whether consecutive equal values are
 * dropped first. Here invoke is an operator, so the collector can be called directly as a
 * function.
 */
package app.unit.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import app.vehicle.VolumeUnit
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.unit.UnitFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

public class VolumeUnitCollector(
    private val flow: Flow<VolumeUnit?>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: UnitFragment
) {

    private class VolumeUnitEmitter(
        private val fragment: UnitFragment
    ) : FlowCollector<VolumeUnit?> {
        override suspend fun emit(value: VolumeUnit?) {
            val viewId = when (value) {
                VolumeUnit.l -> R.id.radioLiter
                VolumeUnit.gal -> R.id.radioGallon
                else -> return // null → ничего не делаем
            }

            // без лишних вызовов, если и так уже выбрано
            if (viewId != fragment.binding.fuelTankGroup.checkedRadioButtonId) {
                fragment.binding.fuelTankGroup.check(viewId)
                // Skips the check-mark transition so the restored selection appears at once.
                fragment.binding.fuelTankGroup.jumpDrawablesToCurrentState()
            }
        }
    }

    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        val coreFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        (if (distinct)
            coreFlow.distinctUntilChanged()
        else
            coreFlow).collect(VolumeUnitEmitter(fragment))
    }
}
