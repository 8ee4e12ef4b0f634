package extensions

import app.vehicle.DistanceUnit
import okhttp3.Headers

/**
 * Null headers, a missing value, or any value other than "imperial" all give Km.
 */
fun Headers?.parseUnitSystem(): DistanceUnit = when (this?.get("sc-unit-system")) {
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
