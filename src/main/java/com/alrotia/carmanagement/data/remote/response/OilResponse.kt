package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * The Kotlin property message holds the JSON "lifeRemaining" value, as a required Float.
 */
@JsonClass(generateAdapter = true)
data class OilResponse(
    @Json(name="lifeRemaining") val message:Float
)
