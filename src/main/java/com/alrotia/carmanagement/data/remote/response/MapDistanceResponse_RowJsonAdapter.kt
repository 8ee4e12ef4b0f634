/*
 * Reads and writes one Row of a distance response, whose only field is the list of elements. That
 * list goes to a Moshi list adapter built for Element. Unknown keys are skipped, and the list must
 * appear and must not be JSON null, though an empty list is accepted.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MapDistanceResponse_RowJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MapDistanceResponse.Row>() {
    /**
     * With a single option, selectName returns 0 for elements and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("elements")

    private val listOfElementAdapter: JsonAdapter<List<MapDistanceResponse.Element>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MapDistanceResponse.Element::class.java),
            emptySet(), "elements")

    override fun toString(): String = "GeneratedJsonAdapter(MapDistanceResponse.Row)"

    override fun fromJson(reader: JsonReader): MapDistanceResponse.Row {
        var elements: List<MapDistanceResponse.Element>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> elements = listOfElementAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elements",
                    "elements", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both {} and {"other":1} reach this point with elements unset and throw missingProperty.
        return MapDistanceResponse.Row(elements = elements ?:
            throw Util.missingProperty("elements", "elements", reader))
    }

    /**
     * Writing always emits exactly one key, elements, whatever the list holds.
     */
    override fun toJson(writer: JsonWriter, value_: MapDistanceResponse.Row?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("elements")
        listOfElementAdapter.toJson(writer, value_.elements)
        writer.endObject()
    }
}
