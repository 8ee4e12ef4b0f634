/*
 * Converts a token JSON object to a TokenResponse and back, mapping snake_case keys such as
 * access_token to the camelCase constructor arguments. fromJson reads keys in any order into
 * nullable locals, each matched through the shared options table, and builds the result only once
 * the whole object has been consumed. toJson writes the four keys in a fixed order. One string
 * adapter serves the three text fields and the long adapter serves expires_in.
 */
package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.util.Objects

class TokenResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TokenResponse>() {
  /**
   * Each key's position in this list is the index selectName returns, so the order must stay in
   * step with the numbered branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "token_type",
      "expires_in", "refresh_token")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "expiresIn")

  /**
   * A JSON null for a known key fails at once, while an absent key fails only after endObject. If
   * a key appears twice, its last value wins.
   */
  override fun fromJson(reader: JsonReader): TokenResponse {
    var accessToken: String? = null
    var tokenType: String? = null
    var expiresIn: Long? = null
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
            "access_token", reader)
        1 -> tokenType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tokenType", "token_type",
            reader)
        2 -> expiresIn = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn", "expires_in",
            reader)
        3 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
            "refresh_token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a nested object or array whole, so extra fields of any shape are
          // ignored rather than breaking the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TokenResponse(
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
        tokenType = tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader),
        expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader)
    )
  }

  /**
   * All four keys are always written, and any unknown fields seen while reading are not kept, so a
   * read-then-write round trip drops them.
   */
  override fun toJson(writer: JsonWriter, value: TokenResponse?) {
    val response: TokenResponse = Objects.requireNonNull<TokenResponse>(value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, response.accessToken)
    writer.name("token_type")
    stringAdapter.toJson(writer, response.tokenType)
    writer.name("expires_in")
    longAdapter.toJson(writer, response.expiresIn)
    writer.name("refresh_token")
    stringAdapter.toJson(writer, response.refreshToken)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TokenResponse").append(')') }
}
