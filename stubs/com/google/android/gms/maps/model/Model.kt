// Stand-in for the Google Maps SDK's model classes (see ../Maps.kt): positions, markers and their
// icons, camera positions and map styles as plain values.
package com.google.android.gms.maps.model

import android.content.Context
import android.os.RemoteException

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

data class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float, @JvmField val tilt: Float, @JvmField val bearing: Float)

/** An icon made from a drawable resource. */
data class BitmapDescriptor(val resourceId: Int)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId)
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    var icon: BitmapDescriptor? = null
        private set

    fun position(latLng: LatLng) = apply { position = latLng }

    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
}

class Marker internal constructor(val id: String, val position: LatLng, val icon: BitmapDescriptor?, private val onRemove: (Marker) -> Unit) {
    fun remove() = onRemove(this)
}

class MapStyleOptions(val json: String) {
    companion object {
        /** Reads the style from a raw resource; a missing one throws Resources.NotFoundException. */
        @JvmStatic
        fun loadRawResourceStyle(context: Context, resourceId: Int) =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}

class RuntimeRemoteException(cause: RemoteException) : RuntimeException(cause)
