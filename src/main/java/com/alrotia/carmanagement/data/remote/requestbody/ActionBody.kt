/*
 * Request body carrying one action string under the JSON key "action".
 */
package com.alrotia.carmanagement.data.remote.requestbody

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionBody(@Json(name = "action") val action: String)
