package app.map.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class FilterSelectionCollector(
    private val flow: Flow<MapViewModel.MapItemsUiState>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: MapFragment
) {

    suspend fun collect() =
        flow
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .let { if (distinct) it.distinctUntilChanged() else it }
            .collect(newTaskEmitter())

    private fun newTaskEmitter() = FilterSelectionEmitter(fragment)

    class FilterSelectionEmitter(private val fragment: MapFragment) :
        FlowCollector<MapViewModel.MapItemsUiState> {
        override suspend fun emit(value: MapViewModel.MapItemsUiState) {
            // Entry i of selectedState drives the i-th child of filtersLayout, so their order
            // must match. Extra states are ignored because getChildAt returns null, and extra
            // children keep their selection.
            value.selectedState.forEachIndexed { index, isSelected ->
                fragment.binding.filtersLayout.getChildAt(index)?.isSelected = isSelected
            }
        }
    }

}
