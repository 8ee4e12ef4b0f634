/*
 * Shows battery consumption states from a Flow in the speedometer fragment's views. collect adds
 * lifecycle gating and optional duplicate filtering, then hands each state to a new Emitter. The
 * Emitter sets loading and failure visibility and, on Success, writes the per-distance and
 * per-hour texts. collect suspends until the flow ends or its coroutine is cancelled.
 */
package app.speedometer.observers

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerFragment
import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object BatteryConsumptionCollector {
    // Collects only while the lifecycle owner is at least started
    suspend fun collect(
        flow: Flow<SpeedometerViewModel.BatteryConsumptionState>,
        lifecycleOwner: LifecycleOwner,
        ignoreDuplicates: Boolean,
        fragment: SpeedometerFragment
    ) = flow
        .flowWithLifecycle(lifecycleOwner.lifecycle)
        .run {
            // Equal consecutive states, compared with equals, are dropped only when
            // ignoreDuplicates is true.
            if (ignoreDuplicates) distinctUntilChanged() else this
        }
        .collect(Emitter(fragment))

    class Emitter(
        private val fragment: SpeedometerFragment,
    ) : FlowCollector<SpeedometerViewModel.BatteryConsumptionState> {

        override suspend fun emit(value: SpeedometerViewModel.BatteryConsumptionState) {
            with(fragment.binding) {
                val noValues = value == SpeedometerViewModel.BatteryConsumptionState.Loading
                // On Loading the value texts turn invisible but keep their layout space, and the
                // progress bar shows; any other state reverses both.
                txtBatteryConsumption.isInvisible = noValues
                txtBatteryOnDistance.isInvisible = noValues

                txtBatteryOnHour.isInvisible = noValues
                progressBarBatteryConsumption.isVisible = noValues
                // Only Failure removes the container, so on Failure the texts are flagged visible
                // but are not seen.
                batteryConsumptionContainer.isVisible = value !is SpeedometerViewModel.BatteryConsumptionState.Failure

                // Loading and Failure leave the last Success texts in place.
                if (value is SpeedometerViewModel.BatteryConsumptionState.Success) {
                    // Distance unit ordinal 0 is km, 1 is m
                    val distance = when( value.distanceUnit.ordinal ) {
                        // Any ordinal past 1 throws out of emit, which ends the collect call.
                        0 -> fragment.getString(R.string.km)
                        1 -> fragment.getString(R.string.m)
                        else -> throw NoWhenBranchMatchedException()
                    }

                    // Arguments are the percent value, then the distance label.
                    txtBatteryOnDistance.text = fragment.getString(
                        R.string.battery_on_distance_format,
                        value.batteryPercentPerDistance,
                        distance
                    )

                    txtBatteryOnHour.text = fragment.getString(
                        R.string.battery_on_hour_format,
                        value.batteryPercentPerHour
                    )
                }
            }
        }
    }
}
