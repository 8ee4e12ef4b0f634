/*
 * Parses and writes the API's token, oil, vehicle-list and error responses with a Moshi built
 * without added factories. The tests cover snake_case key mapping, round trips, errors for
 * required fields that are missing or null, nested objects, lists and absent optional fields.
 */
package com.alrotia.carmanagement.data

import com.alrotia.carmanagement.data.remote.response.ErrorResponse
import com.alrotia.carmanagement.data.remote.response.OilResponse
import com.alrotia.carmanagement.data.remote.response.TokenResponse
import com.alrotia.carmanagement.data.remote.response.VehiclesResponse
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

/** The API's JSON read through the hand-written adapters that Moshi finds for each response class. */
class ResponseJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun tokenResponseReadsSnakeCaseKeysAndSkipsUnknownOnes() {
        // The unknown nested "extra" object sits between known keys and must be skipped without
        // disturbing them.
        val token = moshi.adapter(TokenResponse::class.java).fromJson(
            """{"access_token":"a1","token_type":"Bearer","extra":{"x":[1]},"expires_in":7200,"refresh_token":"r1"}"""
        )!!
        assertEquals(TokenResponse("a1", "Bearer", 7200L, "r1"), token)
        // Writing and then reading back gives an equal object, so toJson uses the same key names
        // that fromJson expects.
        assertEquals(token, moshi.adapter(TokenResponse::class.java).fromJson(moshi.adapter(TokenResponse::class.java).toJson(token)))
    }

    @Test
    fun requiredFieldMissingOrNullIsAnError() {
        val adapter = moshi.adapter(TokenResponse::class.java)
        // A missing required key throws instead of yielding a default.
        val missing = assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"access_token":"a1","token_type":"Bearer","expires_in":1}""")
        }
        // The message names both the Kotlin property and its JSON key, with the path $ for the
        // root object.
        assertEquals("Required value 'refreshToken' (JSON name 'refresh_token') missing at \$", missing.message)
        val nulled = assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"access_token":null,"token_type":"Bearer","expires_in":1,"refresh_token":"r"}""")
        }
        // An explicit null on a non-null field is reported at that field's own path.
        assertEquals("Non-null value 'accessToken' (JSON name 'access_token') was null at \$.access_token", nulled.message)
        // Float fields read decimal values as given.
        assertEquals(0.4f, moshi.adapter(OilResponse::class.java).fromJson("""{"lifeRemaining":0.4}""")!!.lifeRemaining)
    }

    @Test
    fun nestedAndListFieldsAndOptionalFields() {
        val vehicles = moshi.adapter(VehiclesResponse::class.java).fromJson(
            """{"paging":{"count":2,"offset":0},"vehicles":["v1","v2"]}"""
        )!!
        assertEquals(listOf("v1", "v2"), vehicles.vehicles)
        assertEquals(2, vehicles.paging.count)
        val error = moshi.adapter(ErrorResponse::class.java).fromJson(
            """{"type":"AUTHENTICATION","statusCode":401,"resolution":{"type":"REAUTHENTICATE"}}"""
        )!!
        assertEquals("AUTHENTICATION", error.type)
        assertEquals(401, error.statusCode)
        assertEquals("REAUTHENTICATE", error.resolution?.type)
        // An absent optional key reads as null, not as an error.
        assertNull(error.description)
    }
}
