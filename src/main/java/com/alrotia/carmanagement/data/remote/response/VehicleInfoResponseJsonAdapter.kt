/*
 * Reads and writes VehicleInfoResponse JSON objects. fromJson fills nullable locals as keys arrive
 * in any order and constructs the response only after endObject, so key order in the input does
 * not matter. toJson emits id, make, model and year in that order. A single string adapter handles
 * the three text fields and an int adapter handles year.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.util.Objects

class VehicleInfoResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VehicleInfoResponse>() {
  /**
   * Indexes 0 to 3 here line up with the branches in fromJson, so reordering names means
   * renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "make", "model", "year")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "year")

  /**
   * For example, {"id":"a","make":"b","model":"c"} passes the loop but throws a missing-property
   * error for year when the response is built. {"id":null} throws an unexpected-null error as soon
   * as that value is read.
   */
  override fun fromJson(reader: JsonReader): VehicleInfoResponse {
    var id: String? = null
    var make: String? = null
    var model: String? = null
    var year: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> make = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("make", "make", reader)
        2 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
        3 -> year = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("year", "year", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VehicleInfoResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        make = make ?: throw Util.missingProperty("make", "make", reader),
        model = model ?: throw Util.missingProperty("model", "model", reader),
        year = year ?: throw Util.missingProperty("year", "year", reader)
    )
  }

  /**
   * A null value is rejected with NullPointerException, so callers wanting null output must use
   * the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value: VehicleInfoResponse?) {
    val response: VehicleInfoResponse = Objects.requireNonNull<VehicleInfoResponse>(value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, response.id)
    writer.name("make")
    stringAdapter.toJson(writer, response.make)
    writer.name("model")
    stringAdapter.toJson(writer, response.model)
    writer.name("year")
    intAdapter.toJson(writer, response.year)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("VehicleInfoResponse").append(')') }
}
