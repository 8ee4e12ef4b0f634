package com.alrotia.carmanagement.data.local.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class to store access and refresh token information.
 */
@JsonClass(generateAdapter = true)
data class TokenInfoData(
    @param:Json(name = "access_token") val accessToken: String,
    @param:Json(name = "token_type") val tokenType: String,
    @param:Json(name = "expires_in_ms") val expiresInMs: Long,
    @param:Json(name = "refresh_token") val refreshToken: String,
    @param:Json(name = "fetched_timestamp") val fetchTimestamp: Long
)
