package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import ea.l_2
import fa.b_2
import java.util.Objects

class VehicleInfoResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VehicleInfoResponse>() {
  /**
   * Indices in fromJson follow this order: 0 id, 1 make, 2 model, 3 year.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "make", "model", "year")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * year is read as a primitive int. A JSON null for it is rejected in its branch.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "year")

  override fun fromJson(reader: JsonReader): VehicleInfoResponse {
    // Null until seen, so an absent key is caught after the loop. A repeated key overwrites the
    // earlier value.
    var id: String? = null
    var make: String? = null
    var model: String? = null
    var year: Int? = null
    reader.e()
    while (reader.t()) {
      when (reader.M(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw b_2.k("id", "id", reader)
        1 -> make = stringAdapter.fromJson(reader) ?: throw b_2.k("make", "make", reader)
        2 -> model = stringAdapter.fromJson(reader) ?: throw b_2.k("model", "model", reader)
        3 -> year = intAdapter.fromJson(reader) ?: throw b_2.k("year", "year", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.P()
          reader.R()
        }
      }
    }
    reader.j()
    // All four fields are required. A missing one throws rather than defaulting.
    return VehicleInfoResponse(
        id = id ?: throw b_2.e("id", "id", reader),
        make = make ?: throw b_2.e("make", "make", reader),
        model = model ?: throw b_2.e("model", "model", reader),
        year = year ?: throw b_2.e("year", "year", reader)
    )
  }

  override fun toJson(writer: l_2, value: VehicleInfoResponse?) {
    // A null value throws NullPointerException with this message and writes nothing.
    val response: VehicleInfoResponse = Objects.requireNonNull(value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.e()
    writer.v("id")
    stringAdapter.toJson(writer, response.id)
    writer.v("make")
    stringAdapter.toJson(writer, response.make)
    writer.v("model")
    stringAdapter.toJson(writer, response.model)
    writer.v("year")
    intAdapter.toJson(writer, response.year)
    writer.m()
  }

  /**
   * "GeneratedJsonAdapter(VehicleInfoResponse)" is 41 characters, within the 48 capacity hint.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("VehicleInfoResponse").append(')') }
}
