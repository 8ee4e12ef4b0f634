package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import ea.f_2

/**
 * All three values are non-null Floats, so each key is required in the JSON.
 */
@JsonClass(generateAdapter = true)
data class FuelResponse(
    @f_2(name = "amountRemaining")
    val amountRemaining: Float,
    @f_2(name = "percentRemaining")
    val percentRemaining: Float,
    @f_2(name = "range")
    val range: Float
)
