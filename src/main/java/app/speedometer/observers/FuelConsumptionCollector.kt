/*
 * Shows fuel consumption states from a Flow in the speedometer fragment. It follows the same path
 * as the battery display but carries a volume unit as well as a distance unit. collect gates the
 * flow on the lifecycle, optionally drops repeated equal states and feeds a new Emitter. The
 * Emitter's emit sets loading and failure visibility and, on Success, writes the per-distance and
 * per-hour texts.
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

object FuelConsumptionCollector {
    // Collects only while the lifecycle owner is at least started
    suspend fun collect(
        flow: Flow<SpeedometerViewModel.FuelTankState>,
        lifecycleOwner: LifecycleOwner,
        ignoreDuplicates: Boolean,
        fragment: SpeedometerFragment
    ) = flow
        .flowWithLifecycle(lifecycleOwner.lifecycle)
        .run {
            // distinctUntilChanged compares states with equals, so a repeat of the previous state
            // never reaches emit.
            if (ignoreDuplicates) distinctUntilChanged() else this
        }
        .collect(Emitter(fragment))

    class Emitter(
        private val fragment: SpeedometerFragment,
    ) : FlowCollector<SpeedometerViewModel.FuelTankState> {

        override suspend fun emit(value: SpeedometerViewModel.FuelTankState) {
            with(fragment.binding) {
                val noValues = value == SpeedometerViewModel.FuelTankState.Loading
                // On Loading the value texts go invisible but keep their space, and the progress
                // bar appears; any other state flips both.
                txtFuelConsumption.isInvisible = noValues
                txtFuelOnDistance.isInvisible = noValues

                txtFuelOnHour.isInvisible = noValues
                progressBarFuelConsumption.isVisible = noValues
                // Only Failure removes the container, which hides the texts even though they are
                // flagged visible.
                fuelConsumptionContainer.isVisible = value !is SpeedometerViewModel.FuelTankState.Failure

                // Loading and Failure keep the texts from the last Success.
                if (value is SpeedometerViewModel.FuelTankState.Success) {
                    // Distance unit ordinal 0 is km, 1 is m
                    val distance = when( value.distanceUnit.ordinal ) {
                        // An ordinal beyond 1 throws out of emit and so out of collect.
                        0 -> fragment.getString(R.string.km)
                        1 -> fragment.getString(R.string.m)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Volume unit ordinal 0 is l, 1 is gal
                    val volume = when( value.fuelUnit.ordinal ) {
                        // An unknown fuel unit ordinal also throws, even when the distance unit
                        // was valid.
                        0 -> fragment.getString(R.string.l)
                        1 -> fragment.getString(R.string.gal)
                        else -> throw NoWhenBranchMatchedException()
                    }

                    // Arguments are the amount, then the volume label, then the distance label.
                    txtFuelOnDistance.text = fragment.getString(
                        R.string.fuel_on_distance_format,
                        value.fuelPerDistance,
                        volume,
                        distance
                    )

                    // The per-hour text takes only the amount and the volume label.
                    txtFuelOnHour.text = fragment.getString(
                        R.string.fuel_on_hour_format,
                        value.fuelPerHour,
                        volume
                    )
                }
            }
        }
    }
}
