package com.alrotia.carmanagement.data.local.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class representing a car brand (e.g. Hyundai, Tesla).
 */
@JsonClass(generateAdapter = true)
data class CarBrandData(
    @param:Json(name = "brandMake") val brandMake: String,
    @param:Json(name = "carList") val carList: List<CarInfoData>,
    @param:Json(name = "name") val name: String,
    @param:Json(name = "yearMade") val yearMade: String,
)
