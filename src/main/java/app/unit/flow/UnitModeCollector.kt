/*
 * Mirrors a nullable DistanceUnit flow onto the radio buttons in UnitFragment's distanceGroup,
 * collecting only while the lifecycle owner is at least STARTED and, when distinct is true,
 * skipping consecutive equal units. Each value is mapped to a radio id, which is checked only when
 * it differs from the current selection.
 */
package app.unit.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import app.vehicle.DistanceUnit
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.unit.UnitFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

    /**
     * Observa los cambios en el modo de unidad de distancia (ViewModel -> UI)
     */
class UnitModeCollector(
    private val flow: Flow<DistanceUnit?>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: UnitFragment
) {
        suspend fun collect() {
            val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
            val f = if (distinct) lifecycleFlow.distinctUntilChanged() else lifecycleFlow
            f
                .collect(UnitModeEmitter(
                    fragment
                )
                )
        }
        private class UnitModeEmitter(
            private val fragment: UnitFragment
        ) : FlowCollector<DistanceUnit?> {
            override suspend fun emit(value: DistanceUnit?) {
                // Km selects radioKm and m selects radioMiles; null or any other unit yields no
                // id, which leaves the current selection untouched.
                val radioId = when (value) {
                    DistanceUnit.Km -> R.id.radioKm
                    DistanceUnit.m -> R.id.radioMiles
                    else -> null
                }
                if (radioId != null && radioId != fragment.binding.distanceGroup.checkedRadioButtonId) {
                    fragment.binding.distanceGroup.check(radioId)
                    // Moves the button drawables straight to their final state, so the
                    // programmatic change shows without the check animation.
                    fragment.binding.distanceGroup.jumpDrawablesToCurrentState()
                }
            }
        }
    }
