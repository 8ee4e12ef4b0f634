package extensions

import app.vehicle.DistanceUnit
import yb.w_2

/**
 * A null settings, a missing value, or any value other than "imperial" all give Km.
 */
fun parseUnitSystem(settings: w_2?): DistanceUnit = when (settings?.e("sc-unit-system")) {
    "imperial" -> DistanceUnit.m
    else -> DistanceUnit.Km
}

/**
 * These keys match what parseUnitSystem reads.
 */
fun DistanceUnit.toKey(): String = when (this) {
    DistanceUnit.Km -> "metric"
    DistanceUnit.m -> "imperial"
}
