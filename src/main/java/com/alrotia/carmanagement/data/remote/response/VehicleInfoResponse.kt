/*
 * Holds one vehicle's id, make, model and year, each bound to a JSON key of the same name.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(
    generateAdapter = true
)
data class VehicleInfoResponse(
    @Json(name = "id")
    val id: String,
    @Json(name = "make")
    val make: String,
    @Json(name = "model")
    val model: String,
    @Json(name = "year")
    val year: Int
)
