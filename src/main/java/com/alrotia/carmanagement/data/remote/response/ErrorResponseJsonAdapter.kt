/*
 * Maps the API's error object to ErrorResponse and back. fromJson streams through the object,
 * fills a local variable for each recognised key and skips anything else. Every field is nullable,
 * so no key is required and nothing throws for a missing or null value; a body such as
 * {"code":"x"} gives an ErrorResponse with only code set. The nested resolution object goes to
 * Moshi's adapter for ErrorResponse.Resolution. toJson writes the seven keys in a fixed order.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class ErrorResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorResponse>() {
    /**
     * The when branches below use these positions, so index 3 is docURL, which feeds the docUrl
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "code", "description",
        "docURL", "statusCode", "requestId", "resolution")

    /**
     * One String adapter is shared by type, code, description, docURL and requestId.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "type")

    /**
     * A boxed Int allows a null statusCode, but a non-integer number such as 404.5 makes the read
     * fail.
     */
    private val statusCodeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "statusCode")

    private val resolutionAdapter: JsonAdapter<ErrorResponse.Resolution?> =
        moshi.adapter(ErrorResponse.Resolution::class.java, emptySet(), "resolution")

    override fun fromJson(reader: JsonReader): ErrorResponse {
        reader.beginObject()
        var type: String? = null
        var code: String? = null
        var description: String? = null
        var docUrl: String? = null
        var statusCode: Int? = null
        var requestId: String? = null
        var resolution: ErrorResponse.Resolution? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> type = stringAdapter.fromJson(reader)
                1 -> code = stringAdapter.fromJson(reader)
                2 -> description = stringAdapter.fromJson(reader)
                3 -> docUrl = stringAdapter.fromJson(reader)
                4 -> statusCode = statusCodeAdapter.fromJson(reader)
                5 -> requestId = stringAdapter.fromJson(reader)
                6 -> resolution = resolutionAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ErrorResponse(
            type = type,
            code = code,
            description = description,
            docUrl = docUrl,
            statusCode = statusCode,
            requestId = requestId,
            resolution = resolution
        )
    }

    override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        // The key is written as docURL, matching options, so the value survives being written and
        // read back.
        writer.name("docURL")
        stringAdapter.toJson(writer, value.docUrl)
        writer.name("statusCode")
        statusCodeAdapter.toJson(writer, value.statusCode)
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("resolution")
        resolutionAdapter.toJson(writer, value.resolution)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ErrorResponse").append(')') }
}
