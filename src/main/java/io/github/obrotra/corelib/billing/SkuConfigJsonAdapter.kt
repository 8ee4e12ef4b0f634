/*
 * Reads and writes SkuConfig as a JSON object with five named members. fromJson collects each
 * member into a nullable local while walking the object and builds SkuConfig only after the
 * closing brace, so member order in the input does not matter. toJson writes the members back in a
 * fixed order. One String adapter and one Boolean adapter, both taken from the supplied Moshi,
 * serve all fields.
 */
package io.github.obrotra.corelib.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class SkuConfigJsonAdapter(moshi: Moshi) : JsonAdapter<SkuConfig>() {
  /**
   * selectName returns a matched name's position in this list, which the branch indices 0 to 4 in
   * fromJson rely on; reordering the names here means reordering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("identifier", "name", "detail",
      "isPromoted", "isEnabled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "identifier")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isPromoted")

  override fun fromJson(reader: JsonReader): SkuConfig {
    var identifier: String? = null
    var name: String? = null
    var detail: String? = null
    var isPromoted: Boolean? = null
    var isEnabled: Boolean? = null

    reader.beginObject()
      while (reader.hasNext()) {
        // An explicit JSON null for a known member throws unexpectedNull at once; a key seen twice
        // keeps its last value.
        when (reader.selectName(options)) {
          0 -> identifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier", "identifier", reader)
          1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          2 -> detail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detail", "detail", reader)
          3 -> isPromoted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPromoted", "isPromoted", reader)
          4 -> isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled", "isEnabled", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
    reader.endObject()
    // A member that never appeared is still null here and throws missingProperty, so all five
    // members are required.
    return SkuConfig(
        identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        detail = detail ?: throw Util.missingProperty("detail", "detail", reader),
        isPromoted = isPromoted ?: throw Util.missingProperty("isPromoted", "isPromoted", reader),
        isEnabled = isEnabled ?: throw Util.missingProperty("isEnabled", "isEnabled", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SkuConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // No per-field null checks are needed because every SkuConfig property is non-null.
    writer.beginObject()
    writer.name("identifier")
    stringAdapter.toJson(writer, value_.identifier)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("detail")
    stringAdapter.toJson(writer, value_.detail)
    writer.name("isPromoted")
    booleanAdapter.toJson(writer, value_.isPromoted)
    writer.name("isEnabled")
    booleanAdapter.toJson(writer, value_.isEnabled)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SkuConfig)"
}
