/*
 * Reads and writes VehiclesResponse objects. This adapter handles only the outer keys: the nested
 * paging object goes to a Paging adapter obtained from Moshi, and the vehicles array goes to a
 * list adapter. Both nested adapters are resolved once, in the constructor, and reused on every
 * call.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

class VehiclesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VehiclesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "vehicles")

  private val pagingAdapter: JsonAdapter<VehiclesResponse.Paging> =
      moshi.adapter(VehiclesResponse.Paging::class.java, emptySet(), "paging")

  /**
   * newParameterizedType describes List<String>, so Moshi supplies a collection adapter whose
   * elements pass through its String adapter.
   */
  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "vehicles")

  /**
   * Both keys are required and neither may be null. An empty vehicles array is accepted and yields
   * an empty list. Unknown keys are skipped whole.
   */
  override fun fromJson(reader: JsonReader): VehiclesResponse {
    var paging: VehiclesResponse.Paging? = null
    var vehicles: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging", "paging", reader)
        1 -> vehicles = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vehicles", "vehicles",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VehiclesResponse(
        paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
        vehicles = vehicles ?: throw Util.missingProperty("vehicles", "vehicles", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: VehiclesResponse?) {
    val response: VehiclesResponse = Objects.requireNonNull<VehiclesResponse>(value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("paging")
    pagingAdapter.toJson(writer, response.paging)
    writer.name("vehicles")
    // Paging is written first, then the list, regardless of the order the keys had when read.
    stringListAdapter.toJson(writer, response.vehicles)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("VehiclesResponse").append(')') }
}
