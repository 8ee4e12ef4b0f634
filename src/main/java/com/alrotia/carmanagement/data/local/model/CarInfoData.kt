package com.alrotia.carmanagement.data.local.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class representing a car (e.g. Mazda 2).
 */
@JsonClass(generateAdapter = true)
data class CarInfoData(
    @param:Json(name = "name") val name: String,
    @param:Json(name = "yearMade") val yearMade: String
)
