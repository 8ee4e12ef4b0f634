/*
 * A fuel reading with three required Float values; none may be null or absent when parsed.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class FuelResponse(
    @Json(name = "amountRemaining")
    val amountRemaining: Float,
    @Json(name = "percentRemaining")
    val percentRemaining: Float,
    @Json(name = "range")
    val range: Float
)
