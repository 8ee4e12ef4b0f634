/*
 * Stateless helpers: null-aware equality, overflow-checked long arithmetic and narrowing, and a
 * fixed-width duration formatter. It also checks permissions, reads the app label and redirect URL
 * from resources, clamps values and reads and writes Bundle values. No function depends on another
 * or on shared state.
 */
package app.util

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.alrotia.carmanagement.R
import androidx.core.content.ContextCompat
import org.joda.time.DateTimeField
import org.joda.time.IllegalFieldValueException
import org.joda.time.field.BaseDateTimeField

object AppUtils {
    /**
     * Identity is checked first, so two nulls are equal; if exactly one is null the result is
     * false without calling equals.
     */
    fun areEqual(first: Any?, second: Any?): Boolean {
        return if (first === second) {
            true
        } else if (first != null && second != null) {
            first == second
        } else {
            false
        }
    }
    fun getRedirectUrl(application: Application): String {
        return "${application.getString(R.string.redirect_auth_scheme)}://${application.getString(R.string.redirect_auth_host)}"
    }
    fun addExact(x: Long, y: Long): Long {
        var r = x + y
        // Overflow iff both arguments have the opposite sign of the result
        if ((x xor r) < 0 && (x xor y) >= 0) {
            throw ArithmeticException("The calculation caused an overflow: " + "$x + $y")
        }
        return r
    }
    fun subtractExact(x: Long, y: Long): Long {
        val r = x - y
        // Overflow iff the arguments have different signs and
        // the sign of the result is different from the sign of x
        if (x xor r and (x xor y) < 0) {
            throw ArithmeticException("The calculation caused an overflow: " + x + " - " + y)
        }
        return r
    }
    fun formatDuration(nanos: Long): String {
        // Rounds half away from zero into s, ms or µs. Limits sit at 999_500 so a value that would
        // round to 1000 moves up a unit. Example: 1_500_000 becomes (1_500_000 + 500_000) /
        // 1_000_000 = "2 ms".
        return when {
            nanos <= -999_500_000L -> "${(nanos - 500_000_000) / 1_000_000_000} s "
            nanos <= -999_500L -> "${(nanos - 500_000) / 1_000_000} ms"
            nanos <= 0L -> "${(nanos - 500) / 1_000} \u00B5s"
            nanos < 999_500L -> "${(nanos + 500) / 1_000} \u00B5s"
            nanos < 999_500_000L -> "${(nanos + 500_000) / 1_000_000} ms"
            else -> "${(nanos + 500_000_000) / 1_000_000_000} s "
        }.let {
            // Pads on the left with spaces to at least six characters; longer text is not cut.
            return "%6s".format(it)
        }
    }
    fun hasPermissions(application: Application, permissions: List<String>): Boolean {
        // Wraps the single-permission check in an anonymous function and applies it to every name.
        // Below API 23 the result is true without checking, and an empty list also gives true.
        return fun(permission: String): Boolean {
            return ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED
        }
                .run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permissions.all(this::invoke)
                    } else {
                        true
                    }
                }
    }
    fun getAppName(application: Application): String {
        val applicationInfo = application.applicationInfo
        val stringId = applicationInfo.labelRes
        // A labelRes of 0 means no string resource, so the non-localized label is used instead.
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else application.getString(stringId)
    }
    /**
     * Example: clamp(12, 0, 10) returns 10 and clamp(-3, 0, 10) returns 0.
     */
    fun clamp(x: Int, min: Int, max: Int): Int {
        if (x < min) {
            return min
        }
        if (x > max) {
            return max
        }
        return x
    }
    fun toIntExact(value: Long): Int {
        // Narrowing then widening must give back the value. Example: 2_147_483_648 narrows to
        // Int.MIN_VALUE, which does not match, so it throws.
        if (value.toInt().toLong() != value) {
            throw ArithmeticException("Value cannot fit in an int: $value")
        }
        return value.toInt()
    }
    fun checkFieldRange(field: DateTimeField, value: Int, min: Int, max: Int) {
        if (value < min || value > max) {
            // The field must be a BaseDateTimeField for the cast; the exception carries its type
            // and the allowed bounds.
            throw IllegalFieldValueException((field as BaseDateTimeField).type, value, min, max)
        }
    }
    fun <T> getBundleValue(bundle: Bundle, key: String, clazz: Class<T>, defaultValue: T): T {
        val value: Any? = bundle.get(key)
        // A missing key and a stored null both give defaultValue.
        if (value == null) {
            return defaultValue
        } else {
            // Subclasses of clazz pass this check; any other stored type throws and names the key
            // and both types.
            if (!clazz.isAssignableFrom(value::class.java)) {
                throw java.lang.IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, clazz.canonicalName, value::class.java.canonicalName))
            }
            @Suppress("UNCHECKED_CAST")
            return value as T
        }
    }
    fun putBundleValue(bundle: Bundle, value: Any) {
        // Always writes under the key "value", replacing what was there. Only Double and Long keep
        // their type; anything else is stored as text, so the Int 5 becomes "5".
        when (value) {
            is Double -> bundle.putDouble("value", value)
            is Long -> bundle.putLong("value", value)
            else -> bundle.putString("value", value.toString())
        }
    }
}
