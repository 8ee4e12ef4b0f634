/*
 * Models a place search response: a status string and a list of results. Each result has an
 * optional name, vicinity, geometry and opening hours. Moshi adapters map these classes to the
 * JSON keys given by @Json.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapPlaceResponse(
    @Json(name = "status")
    val status: String,
    @Json(name = "results")
    val results: List<Result>
) {
    @JsonClass(generateAdapter = true)
    data class Result(
        @Json(name = "name")
        val name: String?,
        @Json(name = "vicinity")
        val vicinity: String?,
        @Json(name = "geometry")
        val geometry: Geometry?,
        @Json(name = "opening_hours")
        val openingHours: OpeningHours?
    )

    @JsonClass(generateAdapter = true)
    data class Geometry(
        @Json(name = "location")
        val location: Location
    )

    /**
     * Inside a present geometry, location is required, and lat and lng must both be present as
     * numbers; only the enclosing geometry may be null.
     */
    @JsonClass(generateAdapter = true)
    data class Location(
        @Json(name = "lat")
        val lat: Double,
        @Json(name = "lng")
        val lng: Double
    )

    @JsonClass(generateAdapter = true)
    data class OpeningHours(
        @Json(name = "open_now")
        val openNow: Boolean?
    )
}
