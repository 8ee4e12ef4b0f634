package ads

import io.github.obrotra.corelib.ad.InterstitialThreshold

/** The interstitial thresholds by event key, filled from remote config at start-up. */
object ThresholdCache {
    val thresholds: MutableMap<String, InterstitialThreshold> = mutableMapOf()

    /** Readies the cache for a refill; callers hold its lock. */
    fun prepare() {
        thresholds.clear()
    }
}
