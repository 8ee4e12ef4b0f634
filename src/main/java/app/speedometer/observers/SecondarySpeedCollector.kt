/*
 * Writes each speed state from a Flow into the fragment's secondary speed text, picking the format
 * string that matches the unit. collect wraps the flow in lifecycle gating and optional duplicate
 * filtering, then passes every state to a new Emitter.
 */
package app.speedometer.observers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerFragment
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Works like SpeedTextCollector but writes the SpeedState to txtSecondarySpeed.
 */
object SecondarySpeedCollector {

    // Collects only while the lifecycle owner is at least started
    suspend fun collect(
        flow: Flow<SpeedometerViewModel.SpeedUiState>,
        lifecycleOwner: LifecycleOwner,
        ignoreDuplicates: Boolean,
        fragment: SpeedometerFragment
    ) = flow
        .flowWithLifecycle(lifecycleOwner.lifecycle)
        .run {
            // Equal consecutive states are skipped only when ignoreDuplicates is true.
            if (ignoreDuplicates) distinctUntilChanged() else this
        }
        .collect(Emitter(fragment))

    class Emitter(private val fragment: SpeedometerFragment) :
        FlowCollector<SpeedometerViewModel.SpeedUiState> {
        // Every state overwrites the text, with no separate loading or failure handling.
        override suspend fun emit(value: SpeedometerViewModel.SpeedUiState) {
            with(fragment.binding) {
                // Unit ordinal 0 uses the km/h format, 1 the mph format
                txtSecondarySpeed.text = fragment.getString(
                    when (value.speed.unit.ordinal) {
                        // The chosen format gets value.speed.value as its only argument; an
                        // ordinal beyond 1 throws and ends collect.
                        0 -> R.string.speed_kmh_format
                        1 -> R.string.speed_mph_format
                        else -> throw NoWhenBranchMatchedException()
                    }, value.speed.value)
            }
        }
    }
}
