/*
 * Reads and writes the Distance part of a distance response: a text string and a numeric value,
 * each handled by an adapter from the supplied Moshi instance. Unknown keys are skipped, and both
 * fields must be present and non-null or reading throws. Writing always emits text, then value.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MapDistanceResponse_DistanceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MapDistanceResponse.Distance>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")

    /**
     * The primitive float type is requested, so the number is held as a Float. Above 16,777,216
     * not every whole number is exact; for example, 16777217 becomes 16777216.0.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(),
        "value")

    override fun toString(): String = "GeneratedJsonAdapter(MapDistanceResponse.Distance)"

    override fun fromJson(reader: JsonReader): MapDistanceResponse.Distance {
        var text: String? = null
        var value_: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                1 -> value_ = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys are checked only after the object ends, so {"text":"5 km"} on its own throws
        // missingProperty for value.
        return MapDistanceResponse.Distance(
            text = text ?: throw Util.missingProperty("text", "text", reader),
            value = value_ ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MapDistanceResponse.Distance?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("value")
        floatAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
