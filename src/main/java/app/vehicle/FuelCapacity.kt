/*
 * A float fuel amount tagged with its VolumeUnit, with no conversion between units.
 */
package app.vehicle

data class FuelCapacity(val value: Float, val unit: VolumeUnit)
