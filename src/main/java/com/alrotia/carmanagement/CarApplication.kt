/*
 * Reads Remote Config values when the app starts: a raw SKU configuration string that the parent
 * application asks for, and interstitial-ad thresholds that are parsed and published into the
 * shared ThresholdCache. Both readers resolve a key the same way. They use the fetched value
 * unless its source is static, in which case they take RemoteConfigHolder's local default and
 * throw if that key has no default. onCreate fills the threshold cache before it subscribes
 * VehicleEvents to billing lifecycle events.
 */
package com.alrotia.carmanagement

import ads.ThresholdCache
import android.util.Log
import billing2.BillingLifecycle
import com.squareup.moshi.Moshi
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import crash.CrashReporter
import dagger.hilt.android.HiltAndroidApp
import io.github.obrotra.corelib.ad.InterstitialThreshold
import config.RemoteConfigHolder
import vehicle.VehicleApplication
import vehicle.VehicleEvents

@HiltAndroidApp(VehicleApplication::class)
class CarApplication : Hilt_CarApplication() {
    lateinit var remoteConfig: FirebaseRemoteConfig

    /**
     * Overrides the parent's hook and returns the JSON text unparsed, so the caller is responsible
     * for decoding it.
     */
    override fun loadSkuConfigs(): String {
        val configStore = RemoteConfigHolder
        // Must run before remoteConfig or defaultValues is read.
        configStore.checkInitialized()
        val configValue = configStore.remoteConfig.getValue("sku_configs")
        // A static value falls back to the local defaults.
        val skuConfigs = if (configValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            if (!configStore.defaultValues.containsKey("sku_configs")) {
                // A key with neither a fetched value nor a default is a configuration error, not
                // an empty result.
                throw UnsupportedOperationException("defaultValues is missing key sku_configs, please check")
            }
            configStore.defaultValues["sku_configs"] as String
        } else {
            configValue.asString()
        }
        return skuConfigs
    }

    fun loadInterstitialThresholds() {
        val configKeys = listOf(
            "interTabSwitching",
            "interGarageClick",
        )
        // mapNotNull drops keys whose JSON fails to parse. For example, if interGarageClick is
        // malformed, the result holds only interTabSwitching.
        val interstitialThresholds = configKeys.mapNotNull { key ->
            val configStore = RemoteConfigHolder
            configStore.checkInitialized()
            val configValue = configStore.remoteConfig.getValue(key)
            // A static value falls back to the local defaults.
            val jsonString = if (configValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                if (!configStore.defaultValues.containsKey(key)) {
                    throw UnsupportedOperationException("defaultValues is missing key $key, please check")
                }
                configStore.defaultValues[key] as String
            } else {
                configValue.asString()
            }

            // Only parsing is guarded. A missing default throws outside this try and escapes
            // through onCreate.
            val interstitialThreshold = try {
                Moshi.Builder().build().adapter(InterstitialThreshold::class.java).fromJson(jsonString)
            } catch (e: Exception) {
                CrashReporter.onError()
                Log.w("Extensions", "Parse json to single obj error: ${e.message}")
                null
            }

            interstitialThreshold?.let {
                key to interstitialThreshold
            }
        }
        // The keys are distinct, so no entry overwrites another.
        val map = interstitialThresholds.associate { it.first to it.second }

        // Clearing and refilling under one lock means code that also synchronizes on
        // ThresholdCache never sees an empty or half-filled map. prepare() runs before thresholds
        // is touched.
        synchronized(ThresholdCache) {
            ThresholdCache.prepare()
            val thresholds = ThresholdCache.thresholds
            thresholds.clear()
            thresholds.putAll(map)
        }
    }

    override fun onCreate() {
        super.onCreate()
        loadInterstitialThresholds()
        BillingLifecycle.getInstance(this).events
            .subscribe(VehicleEvents)
    }

    companion object {
        const val INIT_VALUE = 0
    }
}
