package com.alrotia.carmanagement.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import ea.l_2
import fa.b_2
import java.util.Objects

class TokenResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TokenResponse>() {
  /**
   * Indices matched in fromJson follow this order: 0 access_token, 1 token_type, 2 expires_in, 3
   * refresh_token. Reordering shifts every branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "token_type",
      "expires_in", "refresh_token")

  /**
   * One adapter serves all three string fields. A JSON null for any of them is rejected in the
   * branch that reads it.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "expiresIn")

  override fun fromJson(reader: JsonReader): TokenResponse {
    // These start null so that a key absent from the object is caught after the loop. A repeated
    // key keeps its last value.
    var accessToken: String? = null
    var tokenType: String? = null
    var expiresIn: Long? = null
    var refreshToken: String? = null
    reader.e()
    while (reader.t()) {
      when (reader.M(options)) {
        0 -> accessToken = stringAdapter.fromJson(reader) ?: throw b_2.k("accessToken",
            "access_token", reader)
        1 -> tokenType = stringAdapter.fromJson(reader) ?: throw b_2.k("tokenType", "token_type",
            reader)
        2 -> expiresIn = longAdapter.fromJson(reader) ?: throw b_2.k("expiresIn", "expires_in",
            reader)
        3 -> refreshToken = stringAdapter.fromJson(reader) ?: throw b_2.k("refreshToken",
            "refresh_token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.P()
          reader.R()
        }
      }
    }
    reader.j()
    // Every field is required. A missing key throws here, separately from the null-value error
    // raised inside the loop.
    return TokenResponse(
        accessToken = accessToken ?: throw b_2.e("accessToken", "access_token", reader),
        tokenType = tokenType ?: throw b_2.e("tokenType", "token_type", reader),
        expiresIn = expiresIn ?: throw b_2.e("expiresIn", "expires_in", reader),
        refreshToken = refreshToken ?: throw b_2.e("refreshToken", "refresh_token", reader)
    )
  }

  override fun toJson(writer: l_2, value: TokenResponse?) {
    // A null value throws NullPointerException with this message and writes nothing.
    val response: TokenResponse = Objects.requireNonNull(value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.e()
    writer.v("access_token")
    stringAdapter.toJson(writer, response.accessToken)
    writer.v("token_type")
    stringAdapter.toJson(writer, response.tokenType)
    writer.v("expires_in")
    longAdapter.toJson(writer, response.expiresIn)
    writer.v("refresh_token")
    stringAdapter.toJson(writer, response.refreshToken)
    writer.m()
  }

  /**
   * "GeneratedJsonAdapter(TokenResponse)" is 35 characters, within the 39 capacity hint.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TokenResponse").append(')') }
}
