/*
 * Holds an API error body; every field is nullable, so any subset of its keys can be parsed
 * without failing.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Moshi finds this type's adapter by looking up the class ErrorResponseJsonAdapter, and the nested
 * type's as ErrorResponse_ResolutionJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class ErrorResponse(

    @Json(name = "type")
    val type: String?,

    @Json(name = "code")
    val code: String?,

    @Json(name = "description")
    val description: String?,

    @Json(name = "docURL")
    val docUrl: String?,

    @Json(name = "statusCode")
    val statusCode: Int?,

    @Json(name = "requestId")
    val requestId: String?,

    @Json(name = "resolution")
    val resolution: Resolution?
) {

    @JsonClass(generateAdapter = true)
    data class Resolution(
        @Json(name = "type")
        val type: String?
    )
}
