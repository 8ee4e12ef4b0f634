package com.alrotia.carmanagement.remoteconfig

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Moshi
import crash.CrashReporter
import config.RemoteConfigHolder

/** Typed reads of the remote config held by [RemoteConfigHolder]. */
object RemoteConfigRepository {

    /** The remote `premiumStorePlace` flags asked from [place]; null when they don't parse. */
    fun getPremiumStorePlace(place: StorePlaces): PremiumStorePlace? {
        val config = RemoteConfigHolder
        config.checkInitialized()
        val value = config.remoteConfig.getValue(KEY_PREMIUM_STORE_PLACE)
        // A static source has no applied default yet, so the local one is read.
        val json = if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            config.defaultValues[KEY_PREMIUM_STORE_PLACE] as String? ?: return null
        } else {
            value.asString()
        }
        return try {
            Moshi.Builder().build().adapter(PremiumStorePlace::class.java).fromJson(json)
        } catch (e: Exception) {
            CrashReporter.onError()
            Log.w("RemoteConfigRepository", "premiumStorePlace for $place: ${e.message}")
            null
        }
    }

    private const val KEY_PREMIUM_STORE_PLACE = "premiumStorePlace"
}
