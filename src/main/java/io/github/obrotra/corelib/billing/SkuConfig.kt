package io.github.obrotra.corelib.billing

import android.util.Log
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import app.core.Transformer
import crash.CrashReporter
import jsonbind.JsonName
import jsonbind.TypeFactory

@JsonClass(generateAdapter = true)
data class SkuConfig (
        @JsonName(name = "identifier")
        val identifier: String,
        @JsonName(name = "name")
        val name: String,
        @JsonName(name = "detail")
        val detail: String,
        @JsonName(name = "isPromoted")
        val isPromoted: Boolean,
        @JsonName(name = "isEnabled")
        val isEnabled: Boolean
) {
    class SkuConfigListParser : Transformer {
        override fun transform(obj: Any?): Any? {
            // Any input that is not a String or null throws here, before the try, so it is not
            // reported or turned into null.
            val rawJson = obj as String?
            return try {
                // The runtime type List<SkuConfig> tells Moshi to parse a JSON array of these
                // objects.
                val type = TypeFactory.newParameterizedType(List::class.java, SkuConfig::class.java)
                val moshi = Moshi.Builder().build()
                val adapter = moshi.adapter<List<SkuConfig>>(type)
                adapter.fromJson(rawJson)
            } catch (ex: Exception) {
                // Any parse error is reported and logged, and the caller gets null instead of an
                // exception.
                CrashReporter.reportFailure()
                Log.w("Extensions", "Parse json to list obj error: ${ex.message}")
                null
            }
        }
    }
}
