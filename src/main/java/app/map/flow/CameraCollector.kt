package app.map.flow

import android.os.RemoteException
import androidx.lifecycle.LifecycleOwner
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel
import com.google.android.gms.common.internal.a_2
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.RuntimeRemoteException
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CameraCollector(
    val flow: Flow<MapViewModel.MoveCameraData>,
    val lifecycleOwner: LifecycleOwner,
    val distinct: Boolean,
    val fragment: MapFragment,
) {
    suspend fun collect() {
        val stateFlow = v2.g_2.a(lifecycleOwner, "lifecycleOwner.lifecycle", flow, null, 2).let {
            return@let if (distinct) t.c_2.e(it) else it
        }
        stateFlow.collect(CameraEmitter(fragment))
    }

    class CameraEmitter(private val fragment: MapFragment) : FlowCollector<MapViewModel.MoveCameraData> {
        override suspend fun emit(value: MapViewModel.MoveCameraData) {
            val position = value.position
            val useCurrentZoom = value.useCurrentZoomValue
            // With no map yet, this value is dropped rather than queued.
            val googleMap = fragment.googleMap ?: return
            // Zoom is fixed at 15 unless the caller asks to keep the zoom read from the live
            // camera.
            val cameraZoom = if (useCurrentZoom) {
                val currentPosition = try {
                    googleMap.a.J2()
                } catch (e: RemoteException) {
                    // The checked RemoteException is rethrown unchecked, so it escapes emit and
                    // ends the collect call.
                    throw RuntimeRemoteException(e)
                }
                currentPosition.zoom
            } else {
                15.0f
            }
            a_2.i(position, "location must not be null.")
            // Tilt and bearing are reset to 0 on every move, even when the current zoom is kept.
            val cameraPosition = CameraPosition(position, cameraZoom, 0.0f, 0.0f)
            a_2.i(cameraPosition, "cameraPosition must not be null")
            val cameraUpdate = try {
                val factory = i0.d_2.a
                a_2.i(factory, "CameraUpdateFactory is not initialized")
                val update = factory.s1(cameraPosition)
                Objects.requireNonNull(update, "null reference")
                update
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            try {
                googleMap.a.R3(cameraUpdate, 300, null)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
    }
}
