/*
 * Three boolean flags read from and written to a JSON object under the keys introduction, open and
 * connect.
 */
package com.alrotia.carmanagement.remoteconfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PremiumStorePlace(
    @Json(name="introduction")val introduction: Boolean,
    @Json(name="open")val open: Boolean,
    @Json(name="connect")val connect: Boolean,
)
