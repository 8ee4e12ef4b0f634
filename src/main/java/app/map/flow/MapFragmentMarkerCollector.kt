/*
 * Collects a nullable places state for one marker group, only while the owner's lifecycle is at
 * least STARTED, and passes each value to a MapFragmentMarkerEmitter bound to the given marker
 * type; duplicate filtering is optional.
 */
package app.map.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun Flow<MapViewModel.PlacesUiState?>.collectMapFragmentMarkers(
    lifecycleOwner: LifecycleOwner,
    useDistinctUntilChanged: Boolean,
    fragment: MapFragment,
    markerType: Int
) {
    // Collection suspends until the calling coroutine is cancelled; when the lifecycle drops below
    // STARTED the upstream is cancelled and restarted once it returns.
    this.flowWithLifecycle(lifecycleOwner.lifecycle)
        .let { if (useDistinctUntilChanged) it.distinctUntilChanged() else it }
        .collect(
            MapFragmentMarkerEmitter(
                fragment = fragment,
                markerType = markerType
            )
        )
}
