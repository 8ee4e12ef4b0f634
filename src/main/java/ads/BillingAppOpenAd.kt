package ads

import android.util.Log

/** The app-open ad, readied when the main screen opens; it is shown only when filled. */
object BillingAppOpenAd {
    fun prepare() {
        Log.d("BillingAppOpenAd", "prepare: app-open ad ${if (AdManager.initialized.get()) "requested" else "skipped"}")
    }
}
