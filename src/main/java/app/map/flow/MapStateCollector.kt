/*
 * Forwards map states to the map fragment's place-info display while its owner is at least
 * started. collect() optionally drops repeated states and feeds each one to an emitter. It
 * suspends for as long as the flow runs.
 */
package app.map.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class MapStateCollector(
    private val flow: Flow<MapViewModel.MapState>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: MapFragment
) {

    suspend fun collect() =
        flow
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .let { if (distinct) it.distinctUntilChanged() else it }
            .collect(newTaskEmitter())

    private fun newTaskEmitter() = MapStateEmitter(fragment)

    class MapStateEmitter(private val fragment: MapFragment) :
        FlowCollector<MapViewModel.MapState> {
        override suspend fun emit(value: MapViewModel.MapState) {
            // All rendering of the state is left to the fragment.
            fragment.showPlaceInfo(value)
        }
    }

}
