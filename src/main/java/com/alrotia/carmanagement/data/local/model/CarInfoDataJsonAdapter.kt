/*
 * Reads and writes CarInfoData as a JSON object holding name and yearMade. Keys are matched by
 * their index in the options table, unknown keys are skipped, and null or absent values are
 * rejected. toJson writes both keys back in the same order.
 */
package com.alrotia.carmanagement.data.local.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CarInfoDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CarInfoData>() {

    /**
     * Index 0 maps to name and index 1 to yearMade in fromJson's branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "yearMade")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): CarInfoData {
        var name: String? = null
        var yearMade: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> yearMade = nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("yearMade", "yearMade", reader)
                -1 -> {
                    // This is needed because selectName leaves an unmatched key unread.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"name":"X","yearMade":"2019","color":"red"} skips color and returns
        // CarInfoData("X","2019"). Dropping yearMade instead would throw missingProperty here.
        return CarInfoData(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            yearMade = yearMade ?: throw Util.missingProperty("yearMade", "yearMade", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CarInfoData?) {
        // Callers needing JSON null must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("yearMade")
        nullableStringAdapter.toJson(writer, value.yearMade)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CarInfoData)"
}
