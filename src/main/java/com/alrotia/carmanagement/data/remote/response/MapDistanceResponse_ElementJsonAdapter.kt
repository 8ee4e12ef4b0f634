/*
 * Reads and writes one Element of a distance row: an optional Distance object and a required
 * status string. The nested object goes to the adapter Moshi supplies for Distance. Reading skips
 * unknown keys and builds the Element only after the whole object is consumed.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MapDistanceResponse_ElementJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MapDistanceResponse.Element>() {
    private val options: JsonReader.Options = JsonReader.Options.of("distance", "status")

    private val distanceAdapter: JsonAdapter<MapDistanceResponse.Distance> =
        moshi.adapter(MapDistanceResponse.Distance::class.java, emptySet(), "distance")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    override fun toString(): String = "GeneratedJsonAdapter(MapDistanceResponse.Element)"

    override fun fromJson(reader: JsonReader): MapDistanceResponse.Element {
        var distance: MapDistanceResponse.Distance? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike status, distance has no null check, so a JSON null and an absent distance
                // key both leave distance null.
                0 -> distance = distanceAdapter.fromJson(reader)
                1 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"status":"X"} yields Element(distance = null, status = "X"), while an
        // object without status throws.
        return MapDistanceResponse.Element(
            distance = distance,
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MapDistanceResponse.Element?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("distance")
        // distance may be null here, so what is written for it depends on how the Moshi-supplied
        // adapter treats null.
        distanceAdapter.toJson(writer, value_.distance)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
