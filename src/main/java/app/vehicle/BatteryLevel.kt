/*
 * Holds a battery's capacity, remaining percentage and range as one immutable value.
 */
package app.vehicle

data class BatteryLevel (
        val capacity: Float,
        val percentRemaining: Float,
        val range: Distance
)
