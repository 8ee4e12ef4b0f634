/*
 * Reads and writes MapDistanceResponse with Moshi's streaming API. It hands the status string and
 * the row list to adapters taken from the supplied Moshi instance, and the list adapter reads each
 * row through the adapter Moshi resolves for Row. Fields are collected into nullable locals and
 * the object is built only after the closing brace, so keys may arrive in any order. toJson writes
 * status, then rows.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MapDistanceResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MapDistanceResponse>() {
    /**
     * Indices match the when branches below: 0 is status, 1 is rows, and selectName gives -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "rows")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    private val listOfRowAdapter: JsonAdapter<List<MapDistanceResponse.Row>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MapDistanceResponse.Row::class.java), emptySet(),
            "rows")

    override fun toString(): String = "GeneratedJsonAdapter(MapDistanceResponse)"

    override fun fromJson(reader: JsonReader): MapDistanceResponse {
        var status: String? = null
        var rows: List<MapDistanceResponse.Row>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once, and a key that appears twice keeps its last
                // value.
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> rows = listOfRowAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rows", "rows", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only here, once the whole object is read, so {"rows":[]} throws
        // missingProperty for status.
        return MapDistanceResponse(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            rows = rows ?: throw Util.missingProperty("rows", "rows", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MapDistanceResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("rows")
        listOfRowAdapter.toJson(writer, value_.rows)
        writer.endObject()
    }
}
