/*
 * Models one page of vehicle results: paging carries count and offset, and vehicles is a list of
 * strings.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(
    generateAdapter = true
)
data class VehiclesResponse(
    @Json(name = "paging")
    val paging: Paging,
    @Json(name = "vehicles")
    val vehicles: List<String>
) {
    @JsonClass(
        generateAdapter = true
    )
    data class Paging(
        @Json(name = "count")
        val count: Int,
        @Json(name = "offset")
        val offset: Int
    )
}
