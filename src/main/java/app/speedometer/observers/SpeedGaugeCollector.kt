/*
 * Updates the speed text, dial image and needle angle from a stream of speed states, gathered only
 * while the lifecycle owner is at least started and optionally de-duplicated. The emitter picks
 * the format and dial by unit, keeps the current dial in the fragment's dialDrawableId, then
 * animates the needle.
 */
package app.speedometer.observers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerFragment
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class SpeedGaugeCollector(
    private val flow: Flow<SpeedometerViewModel.SpeedUiState>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: SpeedometerFragment
) {
    suspend fun collect() {
        val baseFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        val finalFlow = if (distinct) baseFlow.distinctUntilChanged() else baseFlow

        finalFlow.collect(SpeedGaugeEmitter(fragment))
    }

    private class SpeedGaugeEmitter(
        private val fragment: SpeedometerFragment
    ) : FlowCollector<SpeedometerViewModel.SpeedUiState> {

        override suspend fun emit(value: SpeedometerViewModel.SpeedUiState) {
            val gaugeValue = with(fragment.binding) {
                // Unit ordinal 0 is kilometres per hour, 1 is miles per hour
                when (value.speed.unit.ordinal) {
                    0 -> {
                        txtSpeed.text =
                            fragment.getString(R.string.speed_kmh_format, value.speed.value)
                        // The image is replaced only when the unit switches, because
                        // dialDrawableId holds whichever dial was set last.
                        if (fragment.dialDrawableId != R.drawable.ic_kmh_dial) {
                            fragment.dialDrawableId = R.drawable.ic_kmh_dial

                            imgGauge.setImageResource(fragment.dialDrawableId)
                        }

                        value.speed.value
                    }

                    // In miles per hour the needle angle is twice the speed, since 360 / 180 is 2,
                    // so 30 mph turns it to 60 degrees, while in kilometres per hour 30 maps to 30
                    // degrees.
                    1 -> {
                        txtSpeed.text =
                            fragment.getString(R.string.speed_mph_format, value.speed.value)
                        if (fragment.dialDrawableId != R.drawable.ic_mph_dial) {
                            fragment.dialDrawableId = R.drawable.ic_mph_dial

                            fragment.binding.imgGauge.setImageResource(fragment.dialDrawableId)
                        }

                        ((value.speed.value * 360 / 180))
                    }

                    else -> 0f
                }
            }
            // Rotates to an absolute angle over 500 ms; an unrecognised unit yields 0f and swings
            // the needle back to zero.
            fragment.binding.imgNeedle.animate().rotation(gaugeValue).setDuration(500).start()
        }
    }
}
