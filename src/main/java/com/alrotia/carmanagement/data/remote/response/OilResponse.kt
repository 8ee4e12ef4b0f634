package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * lifeRemaining is a required Float.
 */
@JsonClass(generateAdapter = true)
data class OilResponse(
    @Json(name="lifeRemaining") val lifeRemaining:Float
)
