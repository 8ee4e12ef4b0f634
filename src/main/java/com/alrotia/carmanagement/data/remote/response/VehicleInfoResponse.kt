package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import ea.f_2

@JsonClass(
    generateAdapter = true
)
/**
 * Every property is non-null, so its adapter rejects a missing or null key.
 */
data class VehicleInfoResponse(
    @f_2(name = "id")
    val id: String,
    @f_2(name = "make")
    val make: String,
    @f_2(name = "model")
    val model: String,
    @f_2(name = "year")
    val year: Int
)
