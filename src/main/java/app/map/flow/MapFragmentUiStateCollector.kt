/*
 * Mirrors the marker collector for the selected-place state: collection runs only while the
 * lifecycle is at least STARTED, optional distinctUntilChanged drops consecutive equal values, and
 * each value goes to MapFragmentUiStateEmitter.
 */
package app.map.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel.SelectedPlaceUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun Flow<SelectedPlaceUiState?>.collectMapFragmentUiState(
    lifecycleOwner: LifecycleOwner,
    useDistinctUntilChanged: Boolean,
    fragment: MapFragment
) {
    this.flowWithLifecycle(lifecycleOwner.lifecycle)
        .let { if (useDistinctUntilChanged) it.distinctUntilChanged() else it }
        .collect(MapFragmentUiStateEmitter(fragment))
}
