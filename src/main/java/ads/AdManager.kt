package ads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.MobileAds
import io.github.obrotra.corelib.ad.AdConfig
import preferences.AppPreferences
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app's ads: a banner and interstitials on events, each interstitial event counted and shown
 * only as its [ThresholdCache] threshold allows.
 */
object AdManager {
    private const val TAG = "AdManager"
    val initialized = AtomicBoolean(false)
    lateinit var adConfig: AdConfig
    lateinit var context: Context
    lateinit var preferences: AppPreferences
    var isFirstOpen = false

    fun start() {
        Log.d(TAG, "start: ${adConfig.adType}, first open: $isFirstOpen")
    }

    /**
     * Counts one [key] event and shows an interstitial when the count reaches the threshold's
     * firstTime, then every firstDay events on the day of the first open and every daysAfter
     * events later; [force] skips the count check. Returns whether an ad was shown.
     */
    fun showInterstitial(activity: Activity, key: String, force: Boolean = false): Boolean {
        val threshold = synchronized(ThresholdCache) { ThresholdCache.thresholds[key] }
        if (threshold == null || !threshold.isEnable) return false
        val prefKey = "KEY_INTERSTITIAL_EVENT_COUNT_$key"
        val count = preferences.get(prefKey, 0L) + 1
        preferences.put(prefKey, count)
        val firstOpen = preferences.get("KEY_TIMESTAMP_FIRST_OPEN", 0L)
        val firstDay = System.currentTimeMillis() - firstOpen < TimeUnit.DAYS.toMillis(1)
        val interval = (if (firstDay) threshold.firstDay else threshold.daysAfter).coerceAtLeast(1)
        val due = count >= threshold.firstTime && (count - threshold.firstTime) % interval == 0L
        if (!force && !due) return false
        val shown = MobileAds.hasFill(adConfig.interstitialId)
        Log.d(TAG, "interstitial $key #$count on ${activity.localClassName}: ${if (shown) "shown" else "not shown"}")
        return shown
    }

    /** Shows the banner in [container], which stays hidden while no banner is filled. */
    fun showBanner(container: ViewGroup) {
        container.visibility = if (MobileAds.hasFill(adConfig.bannerId)) View.VISIBLE else View.GONE
    }
}
