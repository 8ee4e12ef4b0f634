/*
 * Wraps the required float distance read from the JSON key distance.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class OdometerResponse(
    @Json(name="distance") val distance:Float
)
