/*
 * Fuel state: amount left with its unit, percentage left, and range.
 */
package app.vehicle

data class Fuel(val amountRemaining: FuelCapacity, val percentRemaining: Float, val range: Distance)
