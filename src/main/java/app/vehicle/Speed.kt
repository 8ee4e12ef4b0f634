/*
 * A float speed tagged with its SpeedUnit, with no conversion between units.
 */
package app.vehicle

data class Speed (val value: Float, val unit: SpeedUnit)
