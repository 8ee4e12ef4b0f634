package app.unit.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import app.vehicle.PressureUnit
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.unit.UnitFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import t.c_2

public class PressureUnitCollector(
    private val flow: Flow<PressureUnit?>,
    private val lifecycleOwner: LifecycleOwner,
    private val immediate: Boolean,
    private val fragment: UnitFragment
) {

    private class PressureUnitEmitter(
        private val fragment: UnitFragment
    ) : FlowCollector<PressureUnit?> {
        override suspend fun emit(value: PressureUnit?) {
            // Null or any other unit keeps the current selection.
            val viewId = when (value) {
                PressureUnit.kPa -> R.id.radioKilopascal
                PressureUnit.psi -> R.id.radioPSI
                else -> return
            }

            // An emission matching the current selection touches nothing, so the drawable jump
            // below never runs for it.
            if (viewId != fragment.binding.radioGroupPressure.checkedRadioButtonId) {
                fragment.binding.radioGroupPressure.check(viewId)
                fragment.binding.radioGroupPressure.jumpDrawablesToCurrentState()
            }
        }
    }

    suspend fun invoke() {
        // Collection pauses when the owner drops below STARTED and restarts from the beginning of
        // the flow once it is started again.
        val coreFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        (if (immediate)
            c_2.e(coreFlow)
        else
            coreFlow).collect(PressureUnitEmitter(fragment))
    }
}
