package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import ea.f_2

@JsonClass(
    generateAdapter = true
)
/**
 * vehicles holds plain strings, not nested objects.
 */
data class VehiclesResponse(
    @f_2(name = "paging")
    val paging: Paging,
    @f_2(name = "vehicles")
    val vehicles: List<String>
) {
    @JsonClass(
        generateAdapter = true
    )
    /**
     * No range check is made on count or offset.
     */
    data class Paging(
        @f_2(name = "count")
        val count: Int,
        @f_2(name = "offset")
        val offset: Int
    )
}
