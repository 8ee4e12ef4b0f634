/*
 * Converts a JSON object with compatible, reason and capabilities keys to and from
 * CompatibleResponse. fromJson streams the object and keeps each known key in a local variable,
 * skipping any other key. It builds the result only after endObject, so the order of keys in the
 * input does not matter. toJson writes the three keys back in a fixed order. The capabilities list
 * is decoded element by element through the adapter Moshi supplies for
 * CompatibleResponse.Capability.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CompatibleResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompatibleResponse>() {
    /**
     * Each position here matches a when branch below: 0 is compatible, 1 is reason and 2 is
     * capabilities.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("compatible", "reason",
        "capabilities")

    private val compatibleAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "compatible")

    private val reasonAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "reason")

    private val capabilitiesAdapter: JsonAdapter<List<CompatibleResponse.Capability>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CompatibleResponse.Capability::class.java), emptySet(), "capabilities")

    override fun fromJson(reader: JsonReader): CompatibleResponse {
        reader.beginObject()
        var compatible: Boolean? = null
        var reason: String? = null
        var capabilities: List<CompatibleResponse.Capability>? = null
        while (reader.hasNext()) {
            // selectName returns -1 without consuming an unknown name, so skipName and then
            // skipValue discard both. For example, {"compatible":true,"extra":1,"capabilities":[]}
            // decodes with reason left null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for compatible or capabilities fails here, but an absent key is
                // caught only after the loop. If a key appears twice, its last value wins.
                0 -> compatible = compatibleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("compatible", "compatible", reader)
                1 -> reason = reasonAdapter.fromJson(reader)
                2 -> capabilities = capabilitiesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("capabilities", "capabilities", reader)
            }
        }
        reader.endObject()
        return CompatibleResponse(
            compatible = compatible ?: throw Util.missingProperty("compatible", "compatible",
                reader),
            reason = reason,
            capabilities = capabilities ?: throw Util.missingProperty("capabilities",
                "capabilities", reader)
        )
    }

    /**
     * A null reason is passed to the writer as a null value, so whether the key appears depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: CompatibleResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("compatible")
        compatibleAdapter.toJson(writer, value.compatible)
        writer.name("reason")
        reasonAdapter.toJson(writer, value.reason)
        writer.name("capabilities")
        capabilitiesAdapter.toJson(writer, value.capabilities)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CompatibleResponse").append(')') }
}
