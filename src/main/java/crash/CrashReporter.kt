package crash

import android.util.Log

/**
 * Non-fatal error reports: a parse failure that start-up, the store or the SKU list goes on past.
 * No crash-reporting service ships with the app, so a report is written to the log.
 */
object CrashReporter {
    fun onError() {
        Log.w("CrashReporter", "Non-fatal error", Throwable())
    }
}
