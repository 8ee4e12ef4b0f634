/*
 * Models one SKU entry read from JSON and turns a JSON array string into a list of them. The
 * JsonClass annotation makes Moshi use the generated SkuConfigJsonAdapter, so the parser's plain
 * Moshi instance needs no extra factories.
 */
package io.github.obrotra.corelib.billing

import android.util.Log
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import app.core.Transformer
import crash.CrashReporter
import com.squareup.moshi.Json
import com.squareup.moshi.Types

@JsonClass(generateAdapter = true)
data class SkuConfig (
        @Json(name = "identifier")
        val identifier: String,
        @Json(name = "name")
        val name: String,
        @Json(name = "detail")
        val detail: String,
        @Json(name = "isPromoted")
        val isPromoted: Boolean,
        @Json(name = "isEnabled")
        val isEnabled: Boolean
) {
    class SkuConfigListParser : Transformer<String?, List<SkuConfig>?> {
        override fun transform(input: String?): List<SkuConfig>? {
            val rawJson = input
            // A new Moshi and list adapter are built on every call. Null comes back both for a
            // JSON null literal and after any exception, which is first reported to CrashReporter
            // and logged.
            return try {
                val type = Types.newParameterizedType(List::class.java, SkuConfig::class.java)
                val moshi = Moshi.Builder().build()
                val adapter = moshi.adapter<List<SkuConfig>>(type)
                adapter.fromJson(rawJson)
            } catch (ex: Exception) {
                CrashReporter.onError()
                Log.w("Extensions", "Parse json to list obj error: ${ex.message}")
                null
            }
        }
    }
}
