/*
 * Turns each emitted places state, null included, into a MapFragment.updateMarkerGroup call tagged
 * with the marker type fixed at construction.
 */
package app.map.flow

import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class MapFragmentMarkerEmitter(
    private val fragment: MapFragment,
    private val markerType: Int
) : FlowCollector<MapViewModel.PlacesUiState?> {
    override suspend fun emit(value: MapViewModel.PlacesUiState?) {
        fragment.updateMarkerGroup(markerType, value)
    }
}
