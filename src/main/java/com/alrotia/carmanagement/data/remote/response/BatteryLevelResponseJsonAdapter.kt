/*
 * Converts BatteryLevelResponse to and from a JSON object with numeric "percentRemaining" and
 * "range". fromJson stores each matched value in a nullable local and skips unknown keys. Only
 * after endObject does it require both values to be present. toJson writes them back in the same
 * key order, using one shared float adapter.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BatteryLevelResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BatteryLevelResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("percentRemaining", "range")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "percentRemaining")

  public override fun fromJson(reader: JsonReader): BatteryLevelResponse {
    var percentRemaining: Float? = null
    var range: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields 0 for percentRemaining, 1 for range and -1 otherwise, following the
      // order of options.
      when (reader.selectName(options)) {
        0 -> percentRemaining = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percentRemaining", "percentRemaining", reader)
        1 -> range = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("range", "range",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"percentRemaining": 72.5, "range": 310} becomes BatteryLevelResponse(72.5f,
    // 310.0f). Leaving out range throws here, while "range": null throws inside the loop.
    return BatteryLevelResponse(
        percentRemaining = percentRemaining ?: throw Util.missingProperty("percentRemaining", "percentRemaining", reader),
        range = range ?: throw Util.missingProperty("range", "range", reader)
    )
  }

  /**
   * Throws on null input instead of emitting JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: BatteryLevelResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("percentRemaining")
    floatAdapter.toJson(writer, value_.percentRemaining)
    writer.name("range")
    floatAdapter.toJson(writer, value_.range)
    writer.endObject()
  }

  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("BatteryLevelResponse").append(')') }
}
