/*
 * Position as float latitude and longitude, with no range checks applied.
 */
package app.vehicle

data class CarLocation(val latitude: Float, val longitude: Float )
