/*
 * Reads and writes MapPlaceResponse.Location as a JSON object with numeric "lat" and "lng" keys.
 * One Double adapter from Moshi serves both keys. fromJson records each value under its table
 * index, ignores other keys, and builds the Location after endObject only when both keys were
 * seen. For example, {"lat":1.5,"lng":2.0,"extra":3} gives Location(1.5, 2.0), with "extra"
 * skipped.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

internal class MapPlaceResponse_LocationJsonAdapter : JsonAdapter<MapPlaceResponse.Location> {
    val options: JsonReader.Options

    val doubleAdapter: JsonAdapter<Double>

    constructor(moshi: Moshi){
        options = JsonReader.Options.of("lat", "lng")
        this.doubleAdapter = moshi.adapter(Double::class.java, emptySet(), "lat")
    }

    override fun fromJson(reader: JsonReader): MapPlaceResponse.Location {
        var lat:Double? = null
        var lng:Double? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // Index 0 is "lat" and index 1 is "lng", following the order given to Options.of. A
            // repeated key overwrites the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    lat = this.doubleAdapter.fromJson(reader)
                    if (lat == null) {
                        throw Util.unexpectedNull("lat", "lat", reader)
                    }
                }

                1 -> {
                    lng = this.doubleAdapter.fromJson(reader)
                    if (lng == null) {
                        throw Util.unexpectedNull("lng", "lng", reader)
                    }
                }
            }
        }
        reader.endObject()
        // lat is checked first, so when both keys are absent the error names lat.
        if (lat == null) {
            throw Util.missingProperty("lat", "lat", reader)
        } else if (lng == null) {
            throw Util.missingProperty("lng", "lng", reader)
        } else {
            return MapPlaceResponse.Location(lat, lng)
        }
    }

    override fun toJson(writer: JsonWriter, value: MapPlaceResponse.Location?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        this.doubleAdapter.toJson(writer, value.lat)
        writer.name("lng")
        // Keys are always written in the order lat, then lng.
        this.doubleAdapter.toJson(writer, value.lng)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MapPlaceResponse.Location)"
    }
}
