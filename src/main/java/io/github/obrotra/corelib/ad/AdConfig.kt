/*
 * Holds five string fields of an ad setup, each mapped by AdConfigJsonAdapter to a JSON key of the
 * same name.
 */
package io.github.obrotra.corelib.ad

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdConfig(
    @Json(name = "adType")
    val adType: String,
    @Json(name = "bannerId")
    val bannerId: String,
    @Json(name = "interstitialId")
    val interstitialId: String,
    @Json(name = "rewardVideoId")
    val rewardVideoId: String,
    @Json(name = "nativeAdsId")
    val nativeAdsId: String
)
