/*
 * Reads and writes one CompatibleResponse.Capability object with the keys permission, endpoint,
 * capable and reason. Unlike the enclosing response, every field here is optional. No key is
 * required and a JSON null is accepted for each, so an empty object {} decodes to a Capability
 * whose four fields are all null. toJson writes all four keys in that fixed order.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class CompatibleResponse_CapabilityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompatibleResponse.Capability>() {
    private val options: JsonReader.Options = JsonReader.Options.of("permission", "endpoint",
        "capable", "reason")

    /**
     * This one nullable String adapter serves permission, endpoint and reason alike, even though
     * it is requested under the name permission.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "permission")

    /**
     * javaObjectType asks for the boxed Boolean adapter, which lets capable be null. The
     * compatible field in CompatibleResponseJsonAdapter uses the primitive Boolean instead.
     */
    private val capableAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "capable")

    override fun fromJson(reader: JsonReader): CompatibleResponse.Capability {
        reader.beginObject()
        var permission: String? = null
        var endpoint: String? = null
        var capable: Boolean? = null
        var reason: String? = null
        while (reader.hasNext()) {
            // An unknown key is skipped, and a repeated known key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> permission = nullableStringAdapter.fromJson(reader)
                1 -> endpoint = nullableStringAdapter.fromJson(reader)
                2 -> capable = capableAdapter.fromJson(reader)
                3 -> reason = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CompatibleResponse.Capability(
            permission = permission,
            endpoint = endpoint,
            capable = capable,
            reason = reason
        )
    }

    override fun toJson(writer: JsonWriter, value: CompatibleResponse.Capability?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("permission")
        nullableStringAdapter.toJson(writer, value.permission)
        writer.name("endpoint")
        nullableStringAdapter.toJson(writer, value.endpoint)
        writer.name("capable")
        capableAdapter.toJson(writer, value.capable)
        writer.name("reason")
        nullableStringAdapter.toJson(writer, value.reason)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("CompatibleResponse.Capability").append(')') }
}
