package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import ea.f_2

/**
 * Every field is nullable, so any subset of keys builds an ErrorResponse, even an empty object.
 */
@JsonClass(generateAdapter = true)
data class ErrorResponse(

    @f_2(name = "type")
    val type: String?,

    @f_2(name = "code")
    val code: String?,

    @f_2(name = "description")
    val description: String?,

    @f_2(name = "docURL")
    val docUrl: String?,

    @f_2(name = "statusCode")
    val statusCode: Int?,

    @f_2(name = "requestId")
    val requestId: String?,

    @f_2(name = "resolution")
    val resolution: Resolution?
) {

    @JsonClass(generateAdapter = true)
    data class Resolution(
        @f_2(name = "type")
        val type: String?
    )
}
