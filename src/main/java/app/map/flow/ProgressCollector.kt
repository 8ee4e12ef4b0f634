/*
 * Shows the map fragment's progress bar while the loading state says loading and removes it
 * otherwise. collect() collects only while the owner is at least started and optionally skips
 * repeated states. It gives each state to an emitter that sets the bar's visibility.
 */
package app.map.flow

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class ProgressCollector(
    private val flow: Flow<MapViewModel.MainLoadingUiState>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: MapFragment
) {

    suspend fun collect() =
        flow
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .let { if (distinct) it.distinctUntilChanged() else it }
            .collect(newTaskEmitter())

    private fun newTaskEmitter() = ProgressEmitter(fragment)

    class ProgressEmitter(private val fragment: MapFragment) :
        FlowCollector<MapViewModel.MainLoadingUiState> {
        override suspend fun emit(value: MapViewModel.MainLoadingUiState) {
            with(fragment.binding.progressBar) {
                // The bar is set to GONE rather than INVISIBLE, so it takes no layout space once
                // loading ends.
                visibility =
                    if (value.isLoading)
                        View.VISIBLE
                    else View.GONE
            }
        }
    }

}
