/*
 * Reads and writes the paging object nested inside VehiclesResponse. Both keys are integers, so
 * one int adapter serves both count and offset. fromJson gathers values in any order and builds
 * Paging only after the object closes, while toJson always writes count before offset.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.util.Objects

class VehiclesResponse_PagingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VehiclesResponse.Paging>() {
  private val options: JsonReader.Options = JsonReader.Options.of("count", "offset")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "count")

  /**
   * For example, {"count":10,"offset":20} yields Paging(count=10, offset=20). {"count":10} reads
   * fine but throws a missing-property error for offset at construction, and a null for either key
   * throws immediately.
   */
  override fun fromJson(reader: JsonReader): VehiclesResponse.Paging {
    var count: Int? = null
    var offset: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
        1 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VehiclesResponse.Paging(
        count = count ?: throw Util.missingProperty("count", "count", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader)
    )
  }

  /**
   * Null input throws NullPointerException instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value: VehiclesResponse.Paging?) {
    val paging: VehiclesResponse.Paging = Objects.requireNonNull<VehiclesResponse.Paging>(value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, paging.count)
    writer.name("offset")
    intAdapter.toJson(writer, paging.offset)
    writer.endObject()
  }

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("VehiclesResponse.Paging").append(')') }
}
