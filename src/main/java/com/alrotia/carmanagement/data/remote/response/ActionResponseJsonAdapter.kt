/*
 * Reads and writes ActionResponse as a JSON object with string fields "message" and "status",
 * using one string adapter for both. fromJson collects each field into a nullable local and skips
 * unrecognised keys. It checks for absent fields only after the whole object is consumed. toJson
 * writes the two fields in a fixed order.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ActionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ActionResponse>() {
  /**
   * Indices 0 and 1 returned by selectName map to message and status, so reordering these names
   * requires reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  public override fun fromJson(reader: JsonReader): ActionResponse {
    var message: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        1 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key given as JSON null throws at once inside the loop. A key never seen throws here,
    // naming the first absent field, with message checked before status.
    return ActionResponse(
        message = message ?: throw Util.missingProperty("message", "message", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ActionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ActionResponse").append(')') }
}
