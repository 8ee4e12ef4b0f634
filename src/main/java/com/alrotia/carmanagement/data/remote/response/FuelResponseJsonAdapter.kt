/*
 * Converts a fuel reading between JSON and FuelResponse. fromJson reads keys in any order into
 * nullable locals and skips unknown ones, then requires all three once the object closes. toJson
 * writes them back in a fixed order through one shared Float adapter. A key present with a null
 * value fails inside the loop, and a key never seen fails after it; both throw a JsonDataException
 * naming the field.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class FuelResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FuelResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("amountRemaining",
        "percentRemaining", "range")

    /**
     * Float::class.java is the primitive float type, so each number is narrowed to the nearest
     * float; 0.1 is held as 0.100000001490116.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
        emptySet(), "amountRemaining")

    override fun fromJson(reader: JsonReader): FuelResponse {
        reader.beginObject()
        var amountRemaining: Float? = null
        var percentRemaining: Float? = null
        var range: Float? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // For example, {"amountRemaining":12.5,"range":300} reaches endObject with
                // percentRemaining still null, so the missingProperty check below throws for
                // percentRemaining.
                0 -> amountRemaining = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("amountRemaining", "amountRemaining", reader)
                1 -> percentRemaining = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("percentRemaining", "percentRemaining", reader)
                2 -> range = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("range", "range", reader)
            }
        }
        reader.endObject()
        return FuelResponse(
            amountRemaining = amountRemaining ?: throw Util.missingProperty("amountRemaining",
                "amountRemaining", reader),
            percentRemaining = percentRemaining ?: throw Util.missingProperty("percentRemaining",
                "percentRemaining", reader),
            range = range ?: throw Util.missingProperty("range", "range", reader)
        )
    }

    /**
     * No field of a FuelResponse can be null, so all three keys are written every time.
     */
    override fun toJson(writer: JsonWriter, value: FuelResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amountRemaining")
        floatAdapter.toJson(writer, value.amountRemaining)
        writer.name("percentRemaining")
        floatAdapter.toJson(writer, value.percentRemaining)
        writer.name("range")
        floatAdapter.toJson(writer, value.range)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("FuelResponse").append(')') }
}
