/*
 * Keeps the tire pressure radio group in step with a flow of pressure units. The flow is collected
 * through flowWithLifecycle, which by default only delivers values while the lifecycle is at least
 * STARTED, and consecutive equal values are dropped when distinct is set. Each kPa or PSI value
 * selects the matching radio button, and any other value leaves the group unchanged.
 */
package app.unit.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import app.vehicle.PressureUnit
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.unit.UnitFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

public class PressureUnitCollector(
    private val flow: Flow<PressureUnit?>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: UnitFragment
) {

    private class PressureUnitEmitter(
        private val fragment: UnitFragment
    ) : FlowCollector<PressureUnit?> {
        override suspend fun emit(value: PressureUnit?) {
            val viewId = when (value) {
                PressureUnit.kPa -> R.id.radioKilopascal
                PressureUnit.PSI -> R.id.radioPSI
                else -> return
            }

            // Only a real change of selection is applied, and jumpDrawablesToCurrentState then
            // shows the new check at once without the button's transition animation.
            if (viewId != fragment.binding.tirePressureGroup.checkedRadioButtonId) {
                fragment.binding.tirePressureGroup.check(viewId)
                fragment.binding.tirePressureGroup.jumpDrawablesToCurrentState()
            }
        }
    }

    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun invoke() {
        val coreFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        (if (distinct)
            coreFlow.distinctUntilChanged()
        else
            coreFlow).collect(PressureUnitEmitter(fragment))
    }
}
