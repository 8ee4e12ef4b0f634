/*
 * Formats max-speed UI states from a Flow into the fragment's main speed text. collect applies
 * lifecycle gating and, if asked, drops consecutive equal states. It then passes each remaining
 * state to a newly created Emitter.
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

object SpeedTextCollector {
    // Collects only while the lifecycle owner is at least started
    suspend fun collect(
        flow: Flow<SpeedometerViewModel.MaxSpeedUiState>,
        lifecycleOwner: LifecycleOwner,
        ignoreDuplicates: Boolean,
        fragment: SpeedometerFragment
    ) = flow
        .flowWithLifecycle(lifecycleOwner.lifecycle)
        .run {
            // Without ignoreDuplicates, every emission rewrites the text, whether or not it equals
            // the previous one.
            if (ignoreDuplicates) distinctUntilChanged() else this
        }
        .collect(Emitter(fragment))

    class Emitter(
        private val fragment: SpeedometerFragment,
    ) : FlowCollector<SpeedometerViewModel.MaxSpeedUiState> {
        // Reads fragment.binding on each state and always replaces the txtSpeed text.
        override suspend fun emit(value: SpeedometerViewModel.MaxSpeedUiState) {
            with(fragment.binding) {
                // Unit ordinal 0 uses the km/h format, 1 the mph format
                txtSpeed.text = fragment.getString(
                    when (value.speed.unit.ordinal) {
                        // Any unit ordinal other than 0 or 1 throws out of emit, which ends the
                        // collect call.
                        0 -> R.string.speed_kmh_format
                        1 -> R.string.speed_mph_format
                        else -> throw NoWhenBranchMatchedException()
                    }, value.speed.value
                )
            }
        }
    }
}
