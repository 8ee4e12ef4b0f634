/*
 * Converts OdometerResponse to and from a JSON object with one required numeric "distance" key.
 * fromJson reads that key through Moshi's Float adapter and skips any other key. After endObject
 * it either builds the response or throws when the key never appeared. A JSON value that decodes
 * to null throws at once.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [OdometerResponse].
 */
internal class OdometerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OdometerResponse>() {
    val options: JsonReader.Options =
        JsonReader.Options.of("distance")

    val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "distance")

    override fun toString(): String = "GeneratedJsonAdapter(OdometerResponse)"

    override fun fromJson(reader: JsonReader): OdometerResponse {
        var distance: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value after the skipped name is discarded too, so nested objects or
                    // arrays under unknown keys do not break the loop.
                    reader.skipValue()
                }
                0 -> {
                    distance = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "distance", "distance", reader)
                }
            }
        }
        reader.endObject()
        // Example: {"distance":12.5,"unit":"km"} gives OdometerResponse(12.5), while {"unit":"km"}
        // throws here.
        return if (distance != null) {
            OdometerResponse(
                distance
            )
        } else {
            throw Util.missingProperty("distance", "distance", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: OdometerResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("distance")
        floatAdapter.toJson(writer, value.distance)
        writer.endObject()
    }
}
