/*
 * Maps MapPlaceResponse.OpeningHours to and from a JSON object whose only known key is "open_now".
 * Unlike the Geometry and Location adapters, this value is optional. fromJson stores whatever the
 * Boolean adapter returns with no null check, and it builds the object even when the key never
 * appears, so {} yields OpeningHours(null).
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

internal class MapPlaceResponse_OpeningHoursJsonAdapter: JsonAdapter<MapPlaceResponse.OpeningHours> {
    val options: JsonReader.Options

    val booleanAdapter: JsonAdapter<Boolean?>

    constructor(moshi: Moshi){
        options = JsonReader.Options.of("open_now")
        // The boxed Boolean class is requested so that the adapter's type admits null, matching
        // the nullable openNow property.
        this.booleanAdapter = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "openNow")
    }
    override fun fromJson(reader: JsonReader): MapPlaceResponse.OpeningHours {
         var openNow: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> openNow = this.booleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return MapPlaceResponse.OpeningHours(openNow)
    }

    override fun toJson(writer: JsonWriter, value: MapPlaceResponse.OpeningHours?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("open_now")
        this.booleanAdapter.toJson(writer, value.openNow)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MapPlaceResponse.OpeningHours)"
    }
}
