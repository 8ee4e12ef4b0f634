/*
 * Application base that sets up process-wide singletons in a fixed order during onCreate. It
 * records the first launch time, configures Firebase Remote Config with local defaults and starts
 * a fetch, sets up analytics, creates the billing client for the first owner, and finally builds
 * the ad config and starts AdManager. Each singleton's initialized flag is flipped with
 * compareAndSet, so a repeated setup throws. Config values come from Remote Config unless their
 * source is static, in which case the defaults map stored in RemoteConfigHolder is used. A
 * permanent observer on the config-ready signal later reloads thresholds, SKU identifiers and the
 * user_segment analytics property.
 */
package app.core

import android.util.Log
import androidx.lifecycle.Observer
import androidx.multidex.MultiDexApplication
import ads.AdManager
import analytics.EventTracker
import billing2.BillingLifecycle
import com.android.billingclient.api.BillingClient
import com.alrotia.carmanagement.CarApplication
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import config.RemoteConfigHolder
import crash.CrashReporter
import io.github.obrotra.corelib.ad.AdConfig
import io.github.obrotra.corelib.billing.SkuConfig
import preferences.AppPreferences

abstract class CoreApplication : MultiDexApplication() {

    /**
     * Subclasses return the SKU list as JSON; it is read once at startup and again each time the
     * config-ready observer runs.
     */
    abstract fun getSkuConfigsJson(): String

    override fun onCreate() {
        super.onCreate()
        instance = this
        val pref = AppPreferences.getInstance(applicationContext)
        // A stored value of 0L means no timestamp was ever written, so only the first launch
        // records the current time and sees isFirstOpen as true.
        val isFirstOpen = pref.get("KEY_TIMESTAMP_FIRST_OPEN", 0L) == 0L
        if (isFirstOpen) {
            Log.d(TAG, "First time open application")
            pref.put("KEY_TIMESTAMP_FIRST_OPEN", System.currentTimeMillis())
        }

        // Remote config setup with local defaults
        val defaultValues = mapOf(
            "sku_configs" to "[{\"identifier\":\"onetime\",\"name\":\"In app onetime purchase\",\"detail\":\"%@ lifetime\",\"isPromoted\":true,\"isEnabled\":false},{\"identifier\":\"1month\",\"name\":\"Subscription for a month\",\"detail\":\"%@ a month\",\"isPromoted\":false,\"isEnabled\":true},{\"identifier\":\"1year\",\"name\":\"Subscription for year\",\"detail\":\"%@ a year\",\"isPromoted\":false,\"isEnabled\":true}]",
            "ad_config" to "{\"adType\":\"admob\",\"bannerId\":\"YOUR_BANNER_AD_UNIT_ID\",\"interstitialId\":\"YOUR_INTERSTITIAL_AD_UNIT_ID\",\"rewardVideoId\":\"\",\"nativeAdsId\":\"\"}",
            "interTabSwitching" to "{\"enable\":true,\"firstTime\":4,\"firstDay\":4,\"daysAfter\":4}",
            "interGarageClick" to "{\"enable\":true,\"firstTime\":2,\"firstDay\":2,\"daysAfter\":2}",
            "premiumStorePlace" to "{\"introduction\":true,\"open\":true,\"connect\":true}",
            "user_segment" to "default",
        )
        // compareAndSet moves the flag from false to true once per process; a second setup attempt
        // throws instead of overwriting the holder.
        if (!RemoteConfigHolder.initialized.compareAndSet(false, true)) {
            throw IllegalStateException("RemoteConfig has been initialized already!")
        }
        RemoteConfigHolder.preferences = AppPreferences.getInstance(applicationContext)
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600L)
            .build()
        // With a 3600-second minimum interval, a fetch within an hour of the last successful one
        // returns cached values.
        remoteConfig.setConfigSettingsAsync(configSettings)
        RemoteConfigHolder.defaultValues = defaultValues
        remoteConfig.setDefaultsAsync(defaultValues)
        // Firebase delivers this listener on the main thread, so it runs after onCreate returns,
        // when RemoteConfigHolder.remoteConfig below is already assigned.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            RemoteConfigHolder.onFetchComplete(task)
        }
        RemoteConfigHolder.remoteConfig = remoteConfig

        // Analytics
        if (!EventTracker.initialized.compareAndSet(false, true)) {
            throw IllegalStateException("EventTracker has been initialized already!")
        }
        EventTracker.firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext.applicationContext)

        // Billing: the first owner creates the client and starts the connection
        val billingLifecycle = BillingLifecycle.getInstance(this)
        Log.d("BillingLifecycle", "ON_CREATE, ownerCount: ${billingLifecycle.ownerCount}")
        // The post-increment compares the old count. At 0 the test passes and the count becomes 1,
        // so the client is built; a later call sees 1 and skips building.
        if (billingLifecycle.ownerCount++ == 0) {
            val billingClient = BillingClient.newBuilder(billingLifecycle.app.applicationContext)
                .setListener(billingLifecycle)
                .enablePendingPurchases()
                .build()
            billingLifecycle.billingClient = billingClient
            // A newly built client is not connected yet, so the connection is started with
            // billingLifecycle as the state listener.
            if (!billingClient.isReady) {
                Log.d("BillingLifecycle", "BillingClient: Start connection...")
                billingLifecycle.billingClient.startConnection(billingLifecycle)
            }
        }
        // A null parse result becomes an empty list, so updateSkuList always receives a list of
        // identifiers.
        val skuConfigs = SkuConfig.SkuConfigListParser().transform(getSkuConfigsJson()) ?: emptyList()
        billingLifecycle.updateSkuList(skuConfigs.map { it.identifier })

        // Ads
        RemoteConfigHolder.checkInitialized()
        val adConfigValue = RemoteConfigHolder.remoteConfig.getValue("ad_config")
        // A static source means Remote Config holds neither a fetched nor a default value for the
        // key, so the JSON is taken straight from the local defaults map, which must contain it.
        val adConfigJson: String = if (adConfigValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            if (!RemoteConfigHolder.defaultValues.containsKey("ad_config")) {
                throw UnsupportedOperationException("defaultValues is missing key ad_config, please check")
            }
            RemoteConfigHolder.defaultValues["ad_config"] as String
        } else {
            adConfigValue.asString()
        }
        val adConfig = try {
            Moshi.Builder().build().adapter(AdConfig::class.java).fromJson(adConfigJson)
        } catch (e: Exception) {
            CrashReporter.onError()
            Log.w("Extensions", "Parse json to single obj error: ${e.message}")
            null
        }!!
        if (!AdManager.initialized.compareAndSet(false, true)) {
            throw IllegalStateException("AdManager has been initialized already!")
        }
        AdManager.adConfig = adConfig
        AdManager.context = applicationContext
        AdManager.preferences = AppPreferences.getInstance(applicationContext)
        AdManager.isFirstOpen = isFirstOpen
        MobileAds.initialize(this)
        AdManager.start()

        // Re-applies remote values whenever the config is ready; stops observing once it delivers true
        RemoteConfigHolder.remoteConfigReady.observeForever(object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                // The cast ties this observer to CarApplication; on any other subclass it throws
                // ClassCastException on the first delivery.
                val application = this@CoreApplication as CarApplication
                application.loadInterstitialThresholds()
                val lifecycle = BillingLifecycle.getInstance(application)
                val skuConfigsJson = application.getSkuConfigsJson()
                // Parse failures are reported and logged, then treated as an empty list, so the
                // SKU update still runs.
                val parsedSkuConfigs: List<SkuConfig>? = try {
                    val type = Types.newParameterizedType(List::class.java, SkuConfig::class.java)
                    Moshi.Builder().build().adapter<List<SkuConfig>>(type).fromJson(skuConfigsJson)
                } catch (e: Exception) {
                    CrashReporter.onError()
                    Log.w("Extensions", "Parse json to list obj error: ${e.message}")
                    null
                }
                lifecycle.updateSkuList((parsedSkuConfigs ?: emptyList()).map { it.identifier })

                RemoteConfigHolder.checkInitialized()
                val userSegmentValue = RemoteConfigHolder.remoteConfig.getValue("user_segment")
                val userSegment: String = if (userSegmentValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                    if (!RemoteConfigHolder.defaultValues.containsKey("user_segment")) {
                        throw UnsupportedOperationException("defaultValues is missing key user_segment, please check")
                    }
                    RemoteConfigHolder.defaultValues["user_segment"] as String
                } else {
                    userSegmentValue.asString()
                }
                // This needs the analytics setup from onCreate; without it the user property
                // cannot be set, and this throws.
                if (!EventTracker.initialized.get()) {
                    throw IllegalStateException("EventTracker hasn't been initialized yet!")
                }
                EventTracker.firebaseAnalytics.setUserProperty("user_segment", userSegment)

                // A false or null value leaves the observer attached, so a later true runs the
                // whole refresh again before it detaches.
                if (value == true) {
                    RemoteConfigHolder.remoteConfigReady.removeObserver(this)
                }
            }
        })
    }

    companion object {
        private const val TAG = "CoreApplication"
        /**
         * Assigned first thing in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: CoreApplication
    }
}
