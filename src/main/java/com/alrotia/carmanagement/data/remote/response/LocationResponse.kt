package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import ea.f_2

/**
 * Both coordinates are required non-null Floats.
 */
@JsonClass(generateAdapter = true)
data class LocationResponse(
    @f_2(name = "latitude")
    val latitude: Float,
    @f_2(name = "longitude")
    val longitude: Float
)
