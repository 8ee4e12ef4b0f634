/*
 * Opens directions in an external map app for each event from the map view model. collect() runs
 * the flow only while the owner is at least started and optionally drops repeated events. Each
 * event reaches an emitter that builds a maps link from its coordinates and starts a view activity
 * for it.
 */
package app.map.flow

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel
import extensions.showToast
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class MapEventCollector(
    private val flow: Flow<MapViewModel.OpenGoogleMapDirectionEventData>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: MapFragment
) {

    suspend fun collect() =
        flow
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .let { if (distinct) it.distinctUntilChanged() else it }
            .collect(newTaskEmitter())

    private fun newTaskEmitter()= OpenMapEmitter(fragment)

    class OpenMapEmitter(private val fragment: MapFragment): FlowCollector<MapViewModel.OpenGoogleMapDirectionEventData> {
        override suspend fun emit(value: MapViewModel.OpenGoogleMapDirectionEventData) {

            try {
                // The link reads saddr=srcLat,srcLng&daddr=dstLat,dstLng. For example, source
                // 1.5,2.5 and destination 3.0,4.0 give saddr=1.5,2.5&daddr=3.0,4.0.
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "http://maps.google.com/maps?saddr=" + value.srcLat + "," + value.srcLng + "&daddr="
                                + value.dstLat + "," + value.dstLng
                    )
                ).apply { fragment.requireContext().startActivity(this) }
            } catch (e: Exception) {
                // Any exception, such as no activity being able to handle the link, ends in a
                // toast instead of stopping the collection.
                fragment.showToast(fragment.getString(R.string.cannot_open_map_app))
            }
        }
    }
}
