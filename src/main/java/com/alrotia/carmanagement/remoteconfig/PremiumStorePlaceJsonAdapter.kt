/*
 * Reads and writes PremiumStorePlace as a JSON object with Moshi. fromJson matches each key
 * against a prebuilt options table and decodes every value through one shared boolean adapter. It
 * builds the object only after the closing brace, so all three keys must be present and non-null.
 * toJson writes the three keys in a fixed order.
 */
package com.alrotia.carmanagement.remoteconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PremiumStorePlaceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PremiumStorePlace>() {
    /**
     * selectName returns 0, 1 or 2 in this order, and the branches in fromJson rely on it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("introduction", "open", "connect")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.java,
        emptySet(), "introduction"
    )

    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PremiumStorePlace").append(')')
    }

    public override fun fromJson(reader: JsonReader): PremiumStorePlace {
        var introduction: Boolean? = null
        var open: Boolean? = null
        var connect: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here at once instead of being treated as a missing key.
                0 -> introduction = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "introduction", "introduction", reader
                )
                1 -> open = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "open_",
                    "open",
                    reader
                )
                2 -> connect = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "connect", "connect", reader
                )
                -1 -> {
                    // Unknown keys, for which selectName gives -1, are skipped together with their
                    // values, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object throws missingProperty here; a repeated key keeps the last
        // value read.
        return PremiumStorePlace(
            introduction = introduction ?: throw Util.missingProperty(
                "introduction",
                "introduction",
                reader
            ),
            open = open ?: throw Util.missingProperty("open_", "open", reader),
            connect = connect ?: throw Util.missingProperty("connect", "connect", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: PremiumStorePlace?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("introduction")
        booleanAdapter.toJson(writer, value_.introduction)
        writer.name("open")
        booleanAdapter.toJson(writer, value_.open)
        writer.name("connect")
        booleanAdapter.toJson(writer, value_.connect)
        writer.endObject()
    }
}
