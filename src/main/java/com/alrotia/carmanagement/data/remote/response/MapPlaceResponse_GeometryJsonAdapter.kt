/*
 * Converts a JSON object holding one required "location" object into MapPlaceResponse.Geometry and
 * back. The constructor builds the name table and asks Moshi for the Location adapter. fromJson
 * matches keys against that table, hands the nested object to that adapter, and builds Geometry
 * only after the whole object is read. Unknown keys are skipped, and a null or absent location
 * throws instead of producing a Geometry.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

internal class MapPlaceResponse_GeometryJsonAdapter : JsonAdapter<MapPlaceResponse.Geometry> {
    val options: JsonReader.Options

    val locationAdapter: JsonAdapter<MapPlaceResponse.Location>

    constructor(moshi: Moshi){
        options = JsonReader.Options.of("location")
        this.locationAdapter = moshi.adapter(MapPlaceResponse.Location::class.java, emptySet(), "location")
    }

    override fun fromJson(reader: JsonReader): MapPlaceResponse.Geometry {
         var location:MapPlaceResponse.Location? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so it has to be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    location = this.locationAdapter.fromJson(reader)
                    if (location == null) {
                        throw Util.unexpectedNull("location", "location", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Example: {"viewport":{}} reaches this point with location still null and throws.
        if (location == null) {
            throw Util.missingProperty("location", "location", reader)
        } else {
            return MapPlaceResponse.Geometry(location)
        }
    }

    override fun toJson(writer: JsonWriter, value: MapPlaceResponse.Geometry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location")
        this.locationAdapter.toJson(writer, value.location)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MapPlaceResponse.Geometry)"
    }
}
