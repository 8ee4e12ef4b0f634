/*
 * Maps ChargeStatusResponse to and from a JSON object with a boolean "isPluggedIn" and a string
 * "state", each handled by its own adapter. fromJson reads keys in any order and skips unknown
 * ones. It checks that both fields arrived only after the object closes. toJson emits isPluggedIn,
 * then state.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ChargeStatusResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ChargeStatusResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isPluggedIn", "state")

  /**
   * The primitive boolean adapter accepts only JSON true or false, so strings such as "true" are
   * not converted.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isPluggedIn")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "state")

  public override fun fromJson(reader: JsonReader): ChargeStatusResponse {
    var isPluggedIn: Boolean? = null
    var state: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key repeats, the later value overwrites the earlier one.
        0 -> isPluggedIn = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPluggedIn", "isPluggedIn", reader)
        1 -> state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null isPluggedIn or state throws inside the loop via unexpectedNull. An absent one throws
    // here via missingProperty.
    return ChargeStatusResponse(
        isPluggedIn = isPluggedIn ?: throw Util.missingProperty("isPluggedIn", "isPluggedIn", reader),
        state = state ?: throw Util.missingProperty("state", "state", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ChargeStatusResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isPluggedIn")
    booleanAdapter.toJson(writer, value_.isPluggedIn)
    writer.name("state")
    stringAdapter.toJson(writer, value_.state)
    writer.endObject()
  }

  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("ChargeStatusResponse").append(')') }
}
