/*
 * Reads and writes OilResponse as a JSON object carrying one required numeric "lifeRemaining" key.
 * fromJson decodes that key through Moshi's Float adapter and passes over other keys. Only after
 * the closing brace does it decide between building the response and throwing for a missing key. A
 * value decoded as null fails immediately instead.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [OilResponse].
 */
internal class OilResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OilResponse>() {
    val options: JsonReader.Options =
        JsonReader.Options.of("lifeRemaining")

    val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "lifeRemaining")

    override fun toString(): String = "GeneratedJsonAdapter(OilResponse)"

    override fun fromJson(reader: JsonReader): OilResponse {
        var lifeRemaining: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for lifeRemaining and -1 for any name not in options. A
            // repeated key keeps the last value read.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    lifeRemaining = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lifeRemaining", "lifeRemaining", reader)
                }
            }
        }
        reader.endObject()
        // Example: {"lifeRemaining":0.4} gives OilResponse(0.4), while an empty object throws in
        // the else branch.
        return if (lifeRemaining != null) {
            OilResponse(
                lifeRemaining
            )
        } else {
            throw Util.missingProperty("lifeRemaining", "lifeRemaining", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: OilResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lifeRemaining")
        floatAdapter.toJson(writer, value.lifeRemaining)
        writer.endObject()
    }
}
