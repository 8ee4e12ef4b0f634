/*
 * Reads and writes MapPlaceResponse through Moshi's streaming API. It passes the status to a
 * string adapter and the results array to a list adapter for Result, both from the supplied Moshi
 * instance. fromJson gathers both values in any order, skips unknown keys and constructs the
 * response only once the object is closed. toJson writes status, then results.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MapPlaceResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MapPlaceResponse>() {
    /**
     * This order sets the indices used below: 0 for status, 1 for results and -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "results")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    private val listOfResultAdapter: JsonAdapter<List<MapPlaceResponse.Result>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MapPlaceResponse.Result::class.java), emptySet(),
            "results")

    override fun toString(): String = "GeneratedJsonAdapter(MapPlaceResponse)"

    override fun fromJson(reader: JsonReader): MapPlaceResponse {
        var status: String? = null
        var results: List<MapPlaceResponse.Result>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                    reader)
                // A results key set to JSON null throws here, while an empty array is accepted and
                // yields an empty list.
                1 -> results = listOfResultAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("results", "results", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"status":"OK"} with no results key throws missingProperty for results.
        return MapPlaceResponse(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            results = results ?: throw Util.missingProperty("results", "results", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MapPlaceResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("results")
        listOfResultAdapter.toJson(writer, value_.results)
        writer.endObject()
    }
}
