/*
 * A float distance tagged with its unit, with no conversion between units.
 */
package app.vehicle

data class Distance(val value: Float, val unit: DistanceUnit)
