/*
 * Converts VehicleData to and from a JSON object whose five keys match the property names.
 * Separate String, Int and Boolean delegates are created once from the Moshi instance. fromJson
 * sends each key to the matching delegate by its index in the options table and ignores unknown
 * keys. It builds the object only if all five properties were read with non-null values. toJson
 * writes the five keys in the same fixed order.
 */
package com.alrotia.carmanagement.data.local.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VehicleDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VehicleData>() {

    /**
     * The 0 to 4 indices of these names drive fromJson's when branches, so their order matters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "make",
        "model",
        "year",
        "supportBattery"
    )

    /**
     * Used for id, make and model.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * year is read as a JSON integer through this delegate, not as a string.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "year")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "supportBattery")

    override fun fromJson(reader: JsonReader): VehicleData {
        var id: String? = null
        var make: String? = null
        var model: String? = null
        var year: Int? = null
        var supportBattery: Boolean? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // A later duplicate of a key replaces the earlier value. A null value for any key
            // raises an exception instead of producing a VehicleData.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> make = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("make", "make", reader)
                2 -> model = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("model", "model", reader)
                3 -> year = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("year", "year", reader)
                4 -> supportBattery = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("supportBattery", "supportBattery", reader)
                -1 -> {
                    // Unknown keys such as "color" are passed over, name and value together.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // For example, {"id":"1","make":"A","model":"B","year":2020} reaches this point without
        // supportBattery, so missingProperty is thrown for supportBattery.
        return VehicleData(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            make = make ?: throw Util.missingProperty("make", "make", reader),
            model = model ?: throw Util.missingProperty("model", "model", reader),
            year = year ?: throw Util.missingProperty("year", "year", reader),
            supportBattery = supportBattery
                ?: throw Util.missingProperty("supportBattery", "supportBattery", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: VehicleData?) {
        // Refuses null; callers wanting JSON null must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("make")
        stringAdapter.toJson(writer, value.make)
        writer.name("model")
        stringAdapter.toJson(writer, value.model)
        writer.name("year")
        intAdapter.toJson(writer, value.year)
        writer.name("supportBattery")
        booleanAdapter.toJson(writer, value.supportBattery)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VehicleData)"
}
