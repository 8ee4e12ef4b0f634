/*
 * Holds a Boolean flag stored under the JSON key enable and three integers; with no defaults,
 * every key must appear in the JSON.
 */
package io.github.obrotra.corelib.ad

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterstitialThreshold(
    @Json(name = "enable")
    val isEnable: Boolean,
    @Json(name = "firstTime")
    val firstTime: Int,
    @Json(name = "firstDay")
    val firstDay: Int,
    @Json(name = "daysAfter")
    val daysAfter: Int
)
