// Stand-in for the Mobile Ads SDK (play-services-ads needs Google Play services, which this host
// lacks): initialize, and an ad request that is never filled, so no ad is ever shown.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
        Log.i("MobileAds", "initialized; no ads are served here")
    }

    /** Whether an ad of this unit is loaded and ready: never, here. */
    @JvmStatic
    fun hasFill(adUnitId: String): Boolean = false
}
