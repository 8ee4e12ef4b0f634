/*
 * Decodes one place entry into MapPlaceResponse.Result and encodes it back, using the keys name,
 * vicinity, geometry and opening_hours. Nested objects go to the adapters Moshi supplies for
 * Geometry and OpeningHours, so their own required-field checks run during this read. Every field
 * here is optional: absent keys stay null and no missing-property check is made, so {} produces
 * Result(null, null, null, null).
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

/**
 * A [JsonAdapter] for [MapPlaceResponse.Result].
 */
internal class MapPlaceResponse_ResultJsonAdapter : JsonAdapter<MapPlaceResponse.Result> {
    val options: JsonReader.Options

    val stringAdapter: JsonAdapter<String?>

    val geometryAdapter: JsonAdapter<MapPlaceResponse.Geometry?>

    val openingHoursAdapter: JsonAdapter<MapPlaceResponse.OpeningHours?>

    constructor(moshi: Moshi){
        options = JsonReader.Options.of("name", "vicinity", "geometry", "opening_hours")

        // One String adapter is shared by both name and vicinity.
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "name")

        this.geometryAdapter = moshi.adapter(MapPlaceResponse.Geometry::class.java, emptySet(), "geometry")

        this.openingHoursAdapter = moshi.adapter(MapPlaceResponse.OpeningHours::class.java, emptySet(), "openingHours")
    }

    override fun fromJson(reader: JsonReader): MapPlaceResponse.Result {
        var name: String? = null
        var vicinity: String? = null
        var geometry: MapPlaceResponse.Geometry? = null
        var openingHours: MapPlaceResponse.OpeningHours? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices 0 to 3 follow the order of the names given to Options.of in the constructor,
            // so changing that order means changing these branches too.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> name = this.stringAdapter.fromJson(reader)
                1 -> vicinity = this.stringAdapter.fromJson(reader)
                2 -> geometry = this.geometryAdapter.fromJson(reader)
                3 -> openingHours = this.openingHoursAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return MapPlaceResponse.Result(name, vicinity, geometry, openingHours)
    }

    override fun toJson(writer: JsonWriter, value: MapPlaceResponse.Result?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("vicinity")
        this.stringAdapter.toJson(writer, value.vicinity)
        writer.name("geometry")
        this.geometryAdapter.toJson(writer, value.geometry)
        // The JSON name is snake_case while the property is openingHours, so this name must be
        // kept in step with the options table.
        writer.name("opening_hours")
        this.openingHoursAdapter.toJson(writer, value.openingHours)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MapPlaceResponse.Result)"
    }
}
