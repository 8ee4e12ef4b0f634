/*
 * Charging state: whether a plug is connected, plus a required state string.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChargeStatusResponse(@Json(name = "isPluggedIn") val isPluggedIn: Boolean, @Json(name = "state") val state: String)
