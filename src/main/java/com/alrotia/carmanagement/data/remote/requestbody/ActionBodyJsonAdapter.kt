/*
 * Converts between ActionBody and a JSON object with one string field "action". fromJson walks the
 * object's keys and matches them against options. It builds the instance only after endObject, so
 * a missing or null action fails while unknown keys are skipped.
 */
package com.alrotia.carmanagement.data.remote.requestbody

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ActionBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ActionBody>() {
  /**
   * Option index 0 is "action", and the when branch in fromJson depends on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  public override fun fromJson(reader: JsonReader): ActionBody {
    var action: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If the key is duplicated, the last value wins, since each match overwrites action.
      when (reader.selectName(options)) {
        0 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ActionBody(
        action = action ?: throw Util.missingProperty("action", "action", reader)
    )
  }

  /**
   * Refuses a null value rather than writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: ActionBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ActionBody").append(')') }
}
