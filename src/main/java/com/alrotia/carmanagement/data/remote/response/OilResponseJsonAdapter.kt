package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import json.JsonWriter
import jsonutil.JsonErrors

/**
 * A [JsonAdapter] for [OilResponse].
 */
internal class OilResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OilResponse>() {
    val options: JsonReader.Options =
        JsonReader.Options.of("lifeRemaining")

    /**
     * "message" is the Kotlin property name; the JSON key that is read and written is
     * "lifeRemaining".
     */
    val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "message")

    override fun toString(): String = "GeneratedJsonAdapter(OilResponse)"

    override fun fromJson(reader: JsonReader): OilResponse {
        var lifeRemaining: Float? = null

        reader.e()
        while (reader.t()) {
            when (reader.M(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.P()
                    reader.R()
                }
                0 -> {
                    // Errors give both names: "message" for the property and "lifeRemaining" for
                    // the JSON key.
                    lifeRemaining = floatAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "message", "lifeRemaining", reader)
                }
            }
        }
        reader.j()
        // Null here only means the key was absent; a JSON null already threw in the loop.
        return if (lifeRemaining != null) {
            OilResponse(
                lifeRemaining
            )
        } else {
            throw JsonErrors.missingProperty("message", "lifeRemaining", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: OilResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.e()
        // Always written under "lifeRemaining", so the output reads back through fromJson.
        writer.v("lifeRemaining")
        floatAdapter.toJson(writer, value.message)
        writer.m()
    }
}
