/*
 * Converts TirePressureResponse to and from a JSON object with four required numeric keys, one per
 * wheel position. A single Float adapter from Moshi decodes every key. fromJson fills a nullable
 * local for each matched name, skips unmatched names, and only after endObject checks that all
 * four were present. Any value that decodes to null throws on the spot, so the later checks only
 * catch keys that never appeared. toJson writes the four keys in a fixed order.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [TirePressureResponse].
 */
internal class TirePressureResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TirePressureResponse>() {
    val options: JsonReader.Options =
        JsonReader.Options.of("backLeft", "backRight", "frontLeft", "frontRight")

    /**
     * The adapter is looked up once under the backLeft name and reused for all four fields, since
     * they share the Float type.
     */
    val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "backLeft")

    override fun toString(): String = "GeneratedJsonAdapter(TirePressureResponse)"

    override fun fromJson(reader: JsonReader): TirePressureResponse {
        var backLeft: Float? = null
        var backRight: Float? = null
        var frontLeft: Float? = null
        var frontRight: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Indices 0 to 3 follow the order of names in options: backLeft, backRight, frontLeft,
            // frontRight.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    backLeft = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backLeft", "backLeft", reader)
                }
                1 -> {
                    backRight = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backRight", "backRight", reader)
                }
                2 -> {
                    frontLeft = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "frontLeft", "frontLeft", reader)
                }
                3 -> {
                    frontRight = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "frontRight", "frontRight", reader)
                }
            }
        }
        reader.endObject()
        // Checks run in property order, so only the first absent key is reported. For example,
        // {"backLeft":32.0,"frontLeft":33.5,"frontRight":33.0} throws for backRight.
        if (backLeft == null) {
            throw Util.missingProperty("backLeft", "backLeft", reader)
        }
        if (backRight == null) {
            throw Util.missingProperty("backRight", "backRight", reader)
        }
        if (frontLeft == null) {
            throw Util.missingProperty("frontLeft", "frontLeft", reader)
        }
        if (frontRight == null) {
            throw Util.missingProperty("frontRight", "frontRight", reader)
        }
        // Past the four checks every local is known to be non-null, so they are passed as plain
        // Float values.
        return TirePressureResponse(
            backLeft = backLeft,
            backRight = backRight,
            frontLeft = frontLeft,
            frontRight = frontRight
        )
    }

    override fun toJson(writer: JsonWriter, value: TirePressureResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("backLeft")
        floatAdapter.toJson(writer, value.backLeft)
        writer.name("backRight")
        floatAdapter.toJson(writer, value.backRight)
        writer.name("frontLeft")
        floatAdapter.toJson(writer, value.frontLeft)
        writer.name("frontRight")
        floatAdapter.toJson(writer, value.frontRight)
        writer.endObject()
    }
}
