/*
 * Converts CarBrandData to and from a JSON object with the keys brandMake, carList, name and
 * yearMade. The delegate adapters are fetched from the Moshi instance once, when this adapter is
 * constructed. fromJson matches each key by its index in the options table and hands the value to
 * the right delegate. Only after the object closes does it check that every property was seen.
 * toJson writes the same four keys in a fixed order, so its output reads back through fromJson
 * unchanged.
 */
package com.alrotia.carmanagement.data.local.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CarBrandDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CarBrandData>() {

    /**
     * fromJson's when branches switch on these positions, 0 for brandMake through 3 for yearMade.
     * Reordering the names without renumbering the branches would store values in the wrong
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "brandMake",
        "carList",
        "name",
        "yearMade"
    )

    /**
     * One String delegate serves brandMake, name and yearMade alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "brandMake")

    /**
     * Delegate for the carList array. Each element goes through whatever adapter the Moshi
     * instance supplies for CarInfoData.
     */
    private val nullableListOfCarInfoDataAdapter: JsonAdapter<List<CarInfoData>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, CarInfoData::class.java), emptySet(),
        "carList"
    )

    override fun fromJson(reader: JsonReader): CarBrandData {
        var brandMake: String? = null
        var carList: List<CarInfoData>? = null
        var name: String? = null
        var yearMade: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under a present key fails at once, while an absent key is only
                // reported after the object ends. A repeated key overwrites the earlier value.
                0 -> brandMake = nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("brandMake", "brandMake", reader)
                1 -> carList = nullableListOfCarInfoDataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("carList", "carList", reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> yearMade = nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("yearMade", "yearMade", reader)
                -1 -> {
                    // selectName returns -1 without consuming an unknown key, so both the name and
                    // its value must be skipped. For example, an extra "logo" key is dropped and
                    // parsing continues.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected here. {"brandMake":"A","name":"B","yearMade":"2020"} has no
        // carList, so missingProperty is thrown for carList and no CarBrandData is built.
        return CarBrandData(
            brandMake = brandMake ?: throw Util.missingProperty("brandMake", "brandMake", reader),
            carList = carList ?: throw Util.missingProperty("carList", "carList", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            yearMade = yearMade ?: throw Util.missingProperty("yearMade", "yearMade", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CarBrandData?) {
        // Null input is refused rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brandMake")
        nullableStringAdapter.toJson(writer, value.brandMake)
        writer.name("carList")
        nullableListOfCarInfoDataAdapter.toJson(writer, value.carList)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("yearMade")
        nullableStringAdapter.toJson(writer, value.yearMade)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CarBrandData)"
}
