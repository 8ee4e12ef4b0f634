/*
 * Models a distance lookup response: a status string and rows, where each row holds elements that
 * pair an optional distance with their own status. Each class is marked for a Moshi adapter, and
 * @Json fixes its JSON keys.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapDistanceResponse(
    @Json(name = "status")
    val status: String,
    @Json(name = "rows")
    val rows: List<Row>
) {
    @JsonClass(generateAdapter = true)
    data class Row(
        @Json(name = "elements")
        val elements: List<Element>
    )

    @JsonClass(generateAdapter = true)
    data class Element(
        @Json(name = "distance")
        val distance: Distance?,
        @Json(name = "status")
        val status: String
    )

    @JsonClass(generateAdapter = true)
    data class Distance(
        @Json(name = "text")
        val text: String,
        @Json(name = "value")
        val value: Float
    )
}
