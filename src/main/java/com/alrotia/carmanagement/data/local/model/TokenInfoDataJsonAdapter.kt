/*
 * Maps TokenInfoData to a JSON object whose keys are snake_case (access_token, token_type,
 * expires_in_ms, refresh_token, fetched_timestamp), while the Kotlin properties are camelCase.
 * fromJson selects each key by its index in the options table and routes strings and longs to
 * separate delegate adapters. After the object ends, it checks that all five properties arrived.
 * toJson emits the same five snake_case keys in a fixed order, so what it writes is what fromJson
 * expects.
 */
package com.alrotia.carmanagement.data.local.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenInfoDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TokenInfoData>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_token",
        "token_type",
        "expires_in_ms",
        "refresh_token",
        "fetched_timestamp"
    )

    /**
     * Shared by access_token, token_type and refresh_token.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    /**
     * Shared by expires_in_ms and fetched_timestamp, which are both JSON numbers read as Long.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "expiresInMs")


    override fun fromJson(reader: JsonReader): TokenInfoData {
        var accessToken: String? = null
        var tokenType: String? = null
        var expiresInMs: Long? = null
        var refreshToken: String? = null
        var fetchTimestamp: Long? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors name both sides of the mapping. A JSON null under access_token reports
                // the property accessToken together with the JSON name access_token.
                0 -> accessToken = nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accessToken", "access_token", reader)
                1 -> tokenType = nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tokenType", "token_type", reader)
                2 -> expiresInMs = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expiresInMs", "expires_in_ms", reader)
                3 -> refreshToken = nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("refreshToken", "refresh_token", reader)
                4 -> fetchTimestamp = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fetchTimestamp", "fetched_timestamp", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Values may arrive in any key order and are assembled here. For example, an object
        // lacking refresh_token finishes the loop but throws missingProperty for refreshToken
        // before any TokenInfoData exists.
        return TokenInfoData(
            accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
            tokenType = tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader),
            expiresInMs = expiresInMs ?: throw Util.missingProperty("expiresInMs", "expires_in_ms", reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader),
            fetchTimestamp = fetchTimestamp
                ?: throw Util.missingProperty("fetchTimestamp", "fetched_timestamp", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TokenInfoData?) {
        // Nullable values need the nullSafe() wrapper; here a null value is an error.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        nullableStringAdapter.toJson(writer, value.accessToken)
        writer.name("token_type")
        nullableStringAdapter.toJson(writer, value.tokenType)
        writer.name("expires_in_ms")
        longAdapter.toJson(writer, value.expiresInMs)
        writer.name("refresh_token")
        nullableStringAdapter.toJson(writer, value.refreshToken)
        writer.name("fetched_timestamp")
        longAdapter.toJson(writer, value.fetchTimestamp)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TokenInfoData)"
}
