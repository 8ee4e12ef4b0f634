/*
 * Battery capacity reading, a required JSON number read as a Float.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BatteryCapacityResponse(@Json(name = "capacity") val capacity: Float)
