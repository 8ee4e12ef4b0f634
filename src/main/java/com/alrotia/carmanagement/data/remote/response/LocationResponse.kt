/*
 * Latitude and longitude as required Floats, which keep only about seven significant digits.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class LocationResponse(
    @Json(name = "latitude")
    val latitude: Float,
    @Json(name = "longitude")
    val longitude: Float
)
