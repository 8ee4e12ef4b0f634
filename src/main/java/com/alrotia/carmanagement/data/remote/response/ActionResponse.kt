/*
 * Response to an action request: a message and a status, both required strings.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionResponse(@Json(name = "message") val message: String,
                          @Json(name = "status") val status: String)
