/*
 * Holds four non-null Float values named for wheel positions, each read from the JSON key spelled
 * like its property.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class TirePressureResponse(
    @Json(name="backLeft") val backLeft:Float,
    @Json(name="backRight") val backRight:Float,
    @Json(name="frontLeft") val frontLeft:Float,
    @Json(name="frontRight") val frontRight:Float
)
