/*
 * Maps BatteryCapacityResponse to and from a JSON object holding a numeric "capacity". fromJson
 * scans keys, ignores unknown ones, and constructs the result after endObject. It fails when
 * capacity is absent or null.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BatteryCapacityResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<BatteryCapacityResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("capacity")

  /**
   * Uses the primitive float adapter, so a JSON integer such as 75 is accepted and becomes 75.0f.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "capacity")

  public override fun fromJson(reader: JsonReader): BatteryCapacityResponse {
    var capacity: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> capacity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("capacity",
            "capacity", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"capacity": 52.5, "other": 1}, the other key is skipped and the result is
    // BatteryCapacityResponse(52.5f).
    return BatteryCapacityResponse(
        capacity = capacity ?: throw Util.missingProperty("capacity", "capacity", reader)
    )
  }

  /**
   * Null values are rejected, so callers needing null output wrap the adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: BatteryCapacityResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("capacity")
    floatAdapter.toJson(writer, value_.capacity)
    writer.endObject()
  }

  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("BatteryCapacityResponse").append(')') }
}
