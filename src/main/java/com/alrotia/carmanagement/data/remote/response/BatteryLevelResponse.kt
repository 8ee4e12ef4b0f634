/*
 * Battery state: remaining charge in percent and a range, both required JSON numbers read as
 * Floats.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BatteryLevelResponse(@Json(name = "percentRemaining") val percentRemaining: Float,
                                @Json(name = "range") val range: Float)
