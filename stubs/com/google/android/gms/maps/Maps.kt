// Stand-in for the Google Maps SDK (play-services-maps draws with Google Play services, which this
// host lacks): a map that draws nothing but keeps the style, controls, markers and camera it is
// given and hands marker and map taps to its listeners.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

/** The fragment that holds a map; the map is handed to [getMapAsync]'s callback once the view exists. */
class SupportMapFragment : Fragment() {
    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { if (view != null) callback.onMapReady(map) }
    }
}

class UiSettings {
    var isZoomControlsEnabled = false
    var isCompassEnabled = false
    var isMyLocationButtonEnabled = false
}

class GoogleMap internal constructor() {
    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnMapClickListener {
        fun onMapClick(point: LatLng)
    }

    fun interface CancelableCallback {
        fun onFinish()
    }

    val uiSettings = UiSettings()
    var mapStyle: MapStyleOptions? = null
        private set
    /** The markers on the map, in the order they were added. */
    val markers = mutableListOf<Marker>()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        private set
    var onMarkerClickListener: OnMarkerClickListener? = null
        private set
    var onMapClickListener: OnMapClickListener? = null
        private set
    private var nextMarkerId = 0

    fun setMapStyle(style: MapStyleOptions?): Boolean {
        mapStyle = style
        return style == null || style.json.trimStart().startsWith("[")
    }

    fun addMarker(options: MarkerOptions): Marker =
        Marker("m${nextMarkerId++}", options.position!!, options.icon) { markers.remove(it) }.also { markers += it }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        onMarkerClickListener = listener
    }

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        onMapClickListener = listener
    }

    fun animateCamera(update: CameraUpdate) = animateCamera(update, 0, null)

    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) {
        cameraPosition = update.apply(cameraPosition)
        callback?.onFinish()
    }
}

class CameraUpdate internal constructor(internal val apply: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { CameraPosition(latLng, zoom, 0f, 0f) }

    @JvmStatic
    fun newCameraPosition(cameraPosition: CameraPosition) = CameraUpdate { cameraPosition }
}
