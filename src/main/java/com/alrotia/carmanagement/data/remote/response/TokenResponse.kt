/*
 * Maps four snake_case JSON keys to camelCase properties. All are non-null, and expiresIn is a
 * Long.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class TokenResponse(
    @Json(name = "access_token") val accessToken:String,
    @Json(name = "token_type") val tokenType:String,
    @Json(name = "expires_in") val expiresIn:Long,
    @Json(name = "refresh_token") val refreshToken:String
)
