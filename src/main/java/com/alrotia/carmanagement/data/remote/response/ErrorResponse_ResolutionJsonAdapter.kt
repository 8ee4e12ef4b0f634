/*
 * Reads and writes the single-key resolution object nested inside an error response. Other keys
 * are skipped. A missing or null type leaves type null, so {} decodes to Resolution(type = null).
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class ErrorResponse_ResolutionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorResponse.Resolution>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    private val typeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "type")

    override fun fromJson(reader: JsonReader): ErrorResponse.Resolution {
        reader.beginObject()
        var type: String? = null
        // selectName returns -1 without consuming an unknown name, which is why skipName runs
        // before skipValue.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If the type key appears twice, the last value seen is kept.
                0 -> type = typeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ErrorResponse.Resolution(
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, value: ErrorResponse.Resolution?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * toString only labels the adapter for debugging output; the 44 passed to buildString is an
     * initial capacity, not a limit.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ErrorResponse.Resolution").append(')') }
}
