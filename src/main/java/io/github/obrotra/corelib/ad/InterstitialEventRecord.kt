/*
 * Pairs an event name with a count; both have defaults, an empty name and zero.
 */
package io.github.obrotra.corelib.ad

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterstitialEventRecord(
    @Json(name = "eventName")
    val eventName: String = "",
    @Json(name = "eventCount")
    val eventCount: Int = 0
)
