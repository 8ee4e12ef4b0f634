/*
 * Holds one vehicle's id, make, model, year and battery-support flag, with JSON keys equal to the
 * property names.
 */
package com.alrotia.carmanagement.data.local.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VehicleData(
    @param:Json(name = "id") val id: String,
    @param:Json(name = "make") val make: String,
    @param:Json(name = "model") val model: String,
    @param:Json(name = "year") val year: Int,
    @param:Json(name = "supportBattery") val supportBattery: Boolean
)
