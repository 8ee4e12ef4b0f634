/*
 * Parses remote-config values with the SkuConfig list parser and with Moshi adapters for AdConfig,
 * InterstitialThreshold and PremiumStorePlace. The SKU parser reports bad input by returning null.
 * The Moshi adapters throw JsonDataException when a required key is missing.
 */
package com.alrotia.carmanagement.remoteconfig

import android.app.Application
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import io.github.obrotra.corelib.ad.AdConfig
import io.github.obrotra.corelib.ad.InterstitialThreshold
import io.github.obrotra.corelib.billing.SkuConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The remote config's JSON values as the app's defaults give them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun skuConfigsParseInOrderAndBadJsonGivesNull() {
        val parser = SkuConfig.SkuConfigListParser()
        // The second entry carries an extra badge key, yet it still equals the five-field
        // SkuConfig below.
        val skus = parser.transform(
            """[{"identifier":"onetime","name":"Lifetime","detail":"%@ lifetime","isPromoted":true,"isEnabled":false},""" +
                """{"identifier":"1month","name":"Monthly","detail":"%@ a month","isPromoted":false,"isEnabled":true,"badge":1}]"""
        )!!
        // The order of the JSON array is kept.
        assertEquals(listOf("onetime", "1month"), skus.map { it.identifier })
        assertEquals(SkuConfig("1month", "Monthly", "%@ a month", false, true), skus[1])
        // An entry without its other fields makes the whole result null, not a partial list.
        assertNull(parser.transform("""[{"identifier":"onetime"}]"""))
        // Input that isn't JSON also gives null instead of throwing.
        assertNull(parser.transform("not json"))
    }

    @Test
    fun adConfigThresholdAndStorePlace() {
        val ad = moshi.adapter(AdConfig::class.java).fromJson(
            """{"adType":"admob","bannerId":"b","interstitialId":"i","rewardVideoId":"","nativeAdsId":""}"""
        )!!
        assertEquals("i", ad.interstitialId)
        val threshold = moshi.adapter(InterstitialThreshold::class.java)
            .fromJson("""{"enable":true,"firstTime":4,"firstDay":3,"daysAfter":2}""")
        // The four values map by position: enable, firstTime, firstDay, daysAfter.
        assertEquals(InterstitialThreshold(true, 4, 3, 2), threshold)
        val place = moshi.adapter(PremiumStorePlace::class.java)
            .fromJson("""{"introduction":true,"open":false,"connect":true}""")
        assertEquals(PremiumStorePlace(introduction = true, open = false, connect = true), place)
        // Without connect the adapter throws, so all three flags are required.
        assertThrows(JsonDataException::class.java) {
            moshi.adapter(PremiumStorePlace::class.java).fromJson("""{"introduction":true,"open":false}""")
        }
    }
}
