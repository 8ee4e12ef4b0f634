/*
 * A place with its type, name, address, double coordinates and open-now flag.
 */
package app.vehicle

data class Place(
        val type: PlaceType,
        val name: String,
        val address: String,
        val lat: Double,
        val lng: Double,
        val isOpenNow: Boolean)
