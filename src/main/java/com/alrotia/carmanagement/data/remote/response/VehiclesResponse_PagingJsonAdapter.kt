package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import ea.l_2
import fa.b_2
import java.util.Objects

class VehiclesResponse_PagingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VehiclesResponse.Paging>() {
  /**
   * In fromJson, index 0 is count and index 1 is offset.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count", "offset")

  /**
   * Shared by count and offset. Neither value gets a range check here.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "count")

  override fun fromJson(reader: JsonReader): VehiclesResponse.Paging {
    // Null until read, so a missing key is caught after the loop.
    var count: Int? = null
    var offset: Int? = null
    reader.e()
    while (reader.t()) {
      when (reader.M(options)) {
        0 -> count = intAdapter.fromJson(reader) ?: throw b_2.k("count", "count", reader)
        1 -> offset = intAdapter.fromJson(reader) ?: throw b_2.k("offset", "offset", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.P()
          reader.R()
        }
      }
    }
    reader.j()
    // Both are required. A missing count or offset throws instead of defaulting to 0.
    return VehiclesResponse.Paging(
        count = count ?: throw b_2.e("count", "count", reader),
        offset = offset ?: throw b_2.e("offset", "offset", reader)
    )
  }

  override fun toJson(writer: l_2, value: VehiclesResponse.Paging?) {
    val paging: VehiclesResponse.Paging = Objects.requireNonNull(value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.e()
    writer.v("count")
    intAdapter.toJson(writer, paging.count)
    writer.v("offset")
    intAdapter.toJson(writer, paging.offset)
    writer.m()
  }

  /**
   * "GeneratedJsonAdapter(VehiclesResponse.Paging)" is 45 characters, within the 53 capacity hint.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("VehiclesResponse.Paging").append(')') }
}
