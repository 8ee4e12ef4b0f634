/*
 * Converts between a JSON object and InterstitialThreshold, sharing one Boolean adapter and one
 * Int adapter across its fields. fromJson matches keys through the options table by index and
 * skips unknown keys. It requires all four keys to be present and non-null. toJson writes them
 * back in a fixed order.
 */
package io.github.obrotra.corelib.ad

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InterstitialThresholdJsonAdapter(moshi: Moshi) : JsonAdapter<InterstitialThreshold>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enable", "firstTime", "firstDay",
      "daysAfter")

  /**
   * The Kotlin property isEnable maps to the JSON key enable, so error messages name both; for
   * example, a null enable reports property isEnable at JSON name enable.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isEnable")
  /**
   * Shared by all three integer fields, even though it is requested under the name firstTime.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "firstTime")

  override fun fromJson(reader: JsonReader): InterstitialThreshold {
    var isEnable: Boolean? = null
    var firstTime: Int? = null
    var firstDay: Int? = null
    var daysAfter: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isEnable = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isEnable", "enable", reader)
        1 -> firstTime = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("firstTime", "firstTime", reader)
        2 -> firstDay = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("firstDay", "firstDay", reader)
        3 -> daysAfter = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("daysAfter", "daysAfter", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A JSON null fails inside the loop, while an absent key fails here after the object is
    // consumed; a repeated key keeps its last value.
    return InterstitialThreshold(
        isEnable = isEnable ?: throw Util.missingProperty("isEnable", "enable", reader),
        firstTime = firstTime ?: throw Util.missingProperty("firstTime", "firstTime", reader),
        firstDay = firstDay ?: throw Util.missingProperty("firstDay", "firstDay", reader),
        daysAfter = daysAfter ?: throw Util.missingProperty("daysAfter", "daysAfter", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InterstitialThreshold?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enable")
    booleanAdapter.toJson(writer, value_.isEnable)
    writer.name("firstTime")
    intAdapter.toJson(writer, value_.firstTime)
    writer.name("firstDay")
    intAdapter.toJson(writer, value_.firstDay)
    writer.name("daysAfter")
    intAdapter.toJson(writer, value_.daysAfter)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(InterstitialThreshold)"
}
