/*
 * Moves the map camera for each MoveCameraData value. collect() binds the flow to the lifecycle
 * owner's lifecycle, so values arrive only while it is at least STARTED. When distinct is set,
 * consecutive equal values are dropped. Each remaining value goes to CameraEmitter, which animates
 * the fragment's googleMap to the target position.
 */
package app.map.flow

import android.os.RemoteException
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.RuntimeRemoteException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class CameraCollector(
    val flow: Flow<MapViewModel.MoveCameraData>,
    val lifecycleOwner: LifecycleOwner,
    val distinct: Boolean,
    val fragment: MapFragment,
) {
    suspend fun collect() {
        val stateFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle).let {
            return@let if (distinct) it.distinctUntilChanged() else it
        }
        stateFlow.collect(CameraEmitter(fragment))
    }

    class CameraEmitter(private val fragment: MapFragment) : FlowCollector<MapViewModel.MoveCameraData> {
        override suspend fun emit(value: MapViewModel.MoveCameraData) {
            val position = value.position
            val useCurrentZoom = value.useCurrentZoomValue
            // With no map on the fragment yet, the value is dropped, not queued, so only a later
            // emission moves the camera.
            val googleMap = fragment.googleMap ?: return
            // Keeps the map's current zoom when useCurrentZoomValue is true; otherwise it zooms to
            // a fixed level of 15.
            val cameraZoom = if (useCurrentZoom) {
                val currentPosition = try {
                    googleMap.cameraPosition
                } catch (e: RemoteException) {
                    // The checked RemoteException is rethrown unchecked, so it escapes emit and
                    // ends the collection running in collect().
                    throw RuntimeRemoteException(e)
                }
                currentPosition.zoom
            } else {
                15.0f
            }
            // Bearing and tilt are both 0, so any rotation or tilt the user applied is reset on
            // every move.
            val cameraPosition = CameraPosition(position, cameraZoom, 0.0f, 0.0f)
            val cameraUpdate = try {
                CameraUpdateFactory.newCameraPosition(cameraPosition)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            try {
                // Animates over 300 ms with no completion callback.
                googleMap.animateCamera(cameraUpdate, 300, null)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
    }
}
