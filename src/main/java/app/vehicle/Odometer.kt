/*
 * Wraps a single Distance as the reading, so its unit travels with it.
 */
package app.vehicle

data class Odometer(val distance: Distance)
