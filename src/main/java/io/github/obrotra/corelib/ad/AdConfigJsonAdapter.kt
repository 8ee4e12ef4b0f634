/*
 * Converts between a JSON object and AdConfig, reading the five string keys in any order and
 * writing them back in a fixed order. Both directions share one String adapter taken from the
 * Moshi instance. The options table maps each key to an index that fromJson branches on. Reading
 * requires every key to be present and non-null, and skips keys it does not know.
 */
package io.github.obrotra.corelib.ad

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AdConfig>() {
  /**
   * Order matters: the position of each name here is the branch number used in the when inside
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adType", "bannerId",
      "interstitialId", "rewardVideoId", "nativeAdsId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adType")

  override fun fromJson(reader: JsonReader): AdConfig {
    var adType: String? = null
    var bannerId: String? = null
    var interstitialId: String? = null
    var rewardVideoId: String? = null
    var nativeAdsId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice overwrites the earlier value, so the last one wins; an explicit JSON null
      // throws at once rather than being stored.
      when (reader.selectName(options)) {
        0 -> adType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adType", "adType",
            reader)
        1 -> bannerId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("bannerId", "bannerId", reader)
        2 -> interstitialId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("interstitialId", "interstitialId", reader)
        3 -> rewardVideoId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("rewardVideoId", "rewardVideoId", reader)
        4 -> nativeAdsId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("nativeAdsId", "nativeAdsId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are caught only here, after the whole object is consumed, so a missing field
    // fails with a missing-property error instead of an unexpected-null error.
    return AdConfig(
        adType = adType ?: throw Util.missingProperty("adType", "adType", reader),
        bannerId = bannerId ?: throw Util.missingProperty("bannerId", "bannerId", reader),
        interstitialId = interstitialId ?: throw Util.missingProperty("interstitialId",
            "interstitialId", reader),
        rewardVideoId = rewardVideoId ?: throw Util.missingProperty("rewardVideoId",
            "rewardVideoId", reader),
        nativeAdsId = nativeAdsId ?: throw Util.missingProperty("nativeAdsId", "nativeAdsId",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in declaration order whatever order they were read in, so a round trip can
    // reorder keys and drops any unknown ones.
    writer.beginObject()
    writer.name("adType")
    stringAdapter.toJson(writer, value_.adType)
    writer.name("bannerId")
    stringAdapter.toJson(writer, value_.bannerId)
    writer.name("interstitialId")
    stringAdapter.toJson(writer, value_.interstitialId)
    writer.name("rewardVideoId")
    stringAdapter.toJson(writer, value_.rewardVideoId)
    writer.name("nativeAdsId")
    stringAdapter.toJson(writer, value_.nativeAdsId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AdConfig)"
}
