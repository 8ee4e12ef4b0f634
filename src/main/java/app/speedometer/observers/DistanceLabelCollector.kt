/*
 * Formats the total distance label from a stream of distance states, gathered only while the
 * lifecycle owner is at least started and optionally de-duplicated, with a private emitter writing
 * the text.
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

class DistanceLabelCollector(
    private val flow: Flow<SpeedometerViewModel.TotalDistanceUiState>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: SpeedometerFragment
) {
    suspend fun collect() {
        val baseFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle)
        // distinctUntilChanged compares each state with the previous one using equals and skips
        // repeats, so an unchanged distance does not rewrite the label.
        val finalFlow = if (distinct) baseFlow.distinctUntilChanged() else baseFlow

        finalFlow.collect(DistanceLabelEmitter(fragment))
    }

    private class DistanceLabelEmitter(
        private val fragment: SpeedometerFragment
    ) : FlowCollector<SpeedometerViewModel.TotalDistanceUiState> {

        /**
         * The unit is chosen by its enum position, so reordering that enum changes which format is
         * used; an ordinal above 1 throws NoWhenBranchMatchedException out of collect and ends
         * collection.
         */
        override suspend fun emit(value: SpeedometerViewModel.TotalDistanceUiState) {
            // Unit ordinal 0 is kilometres, 1 is miles
            fragment.binding.txtDistance.text = when (value.distance.unit.ordinal) {
                0 -> fragment.getString(R.string.distance_km_format, value.distance.value)
                1 -> fragment.getString(R.string.distance_m_format, value.distance.value)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
