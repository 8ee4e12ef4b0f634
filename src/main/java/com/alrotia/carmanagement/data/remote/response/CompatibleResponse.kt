/*
 * Compatibility result: a required flag, an optional reason, and a required list of per-capability
 * entries.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompatibleResponse(
    @Json(name  = "compatible")
    val compatible: Boolean,
    @Json(name  = "reason")
    val reason: String?,
    @Json(name  = "capabilities")
    val capabilities: List<Capability>,
) {
    /**
     * Every field of a capability entry is nullable, so entries missing any key still parse.
     */
    @JsonClass(generateAdapter = true)
    data class Capability(
        @Json(name  = "permission")
        val permission: String?,
        @Json(name  = "endpoint")
        val endpoint: String?,
        @Json(name  = "capable")
        val capable: Boolean?,
        @Json(name  = "reason")
        val reason: String?,
    )
}
