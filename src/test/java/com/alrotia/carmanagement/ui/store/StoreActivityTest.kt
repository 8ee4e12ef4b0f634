/*
 * Tests StoreActivity as the app opens it through the openStore extension, over the
 * BillingLifecycle singleton with its real billing client, which never becomes ready here. Instead
 * of Play responses the tests call the lifecycle's callbacks (onSkuDetailsResponse,
 * onQueryPurchasesResponse, onPurchasesUpdated) directly and check how the open store and
 * preferences react. One test swaps in ReadyClient to record launched purchase flows and restores
 * the real client in finally. The rows helper lays the product list out with unbounded height so
 * every row becomes a child view.
 */
package com.alrotia.carmanagement.ui.store

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import billing2.BillingLifecycle
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.start.AppTestRunner
import com.alrotia.carmanagement.ui.MainActivity
import com.alrotia.carmanagement.ui.intro.IntroActivity
import com.alrotia.carmanagement.ui.intro.IntroType
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PriceChangeConfirmationListener
import com.android.billingclient.api.PriceChangeFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import extensions.openStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

/** The premium store, opened as the app opens it, over the real billing client (unavailable here). */
@RunWith(AppTestRunner::class)
class StoreActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Read on each use, so a test that swaps billingClient and the store see the same singleton.
     */
    private val billing get() = BillingLifecycle.getInstance(app)
    /**
     * A successful BillingResult, passed to every callback the tests invoke.
     */
    private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

    /** Opens the store through extensions.openStore, as the app's screens do. */
    private fun openStore(entryPoint: String): StoreActivity {
        // A plain activity stands in as the caller; the intent openStore starts is captured and
        // then used to build the real StoreActivity.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        caller.openStore(entryPoint)
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(StoreActivity::class.java, intent).setup().get()
    }

    private fun rows(store: StoreActivity): RecyclerView {
        shadowOf(Looper.getMainLooper()).idle()
        val list = store.requireViewById<RecyclerView>(R.id.rvSku)
        // UNSPECIFIED height lets the list measure to its full content, and laying it out at that
        // height creates a child for every row, not just those fitting a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 1080, list.measuredHeight)
        return list
    }

    /**
     * A minimal SkuDetails JSON whose title is the id itself.
     */
    private fun sku(id: String, type: String, price: String) =
        SkuDetails("""{"productId":"$id","type":"$type","price":"$price","title":"$id"}""")

    /**
     * A purchased (purchaseState 1), acknowledged purchase whose token is derived from the sku,
     * e.g. "token-1month".
     */
    private fun purchase(sku: String, autoRenewing: Boolean) = Purchase(
        """{"productId":"$sku","purchaseToken":"token-$sku","purchaseState":1,"acknowledged":true,"autoRenewing":$autoRenewing}""", "sig"
    )

    @Test
    fun opensFromEachEntryPointWithContinueOnlyForIntroduction() {
        for (entryPoint in listOf("introduction", "open", "crown", "connect")) {
            val store = openStore(entryPoint)
            val continueVisible = store.requireViewById<View>(R.id.btnContinue).visibility == View.VISIBLE
            assertEquals(entryPoint, entryPoint == "introduction", continueVisible)
            val enter = shadowOf(store).pendingTransitionEnterAnimationResourceId
            assertEquals(if (entryPoint == "introduction") R.anim.slide_in_from_right else R.anim.slide_in_from_bottom, enter)
            // No Play Store here: the client is not ready and no product is listed.
            assertFalse(billing.billingClient.isReady)
            // With the client not ready, the list stays empty.
            assertEquals(0, rows(store).adapter!!.itemCount)
        }
    }

    @Test
    fun listsWhatTheBillingClientReturnsForTheConfiguredSkus() {
        val store = openStore("open")
        billing.onSkuDetailsResponse(ok, mutableListOf(sku("1month", "subs", "$1.99"), sku("onetime", "inapp", "$9.99")))
        val list = rows(store)
        assertEquals(2, list.adapter!!.itemCount)
        // Visible rows are keyed by their displayed name, so the checks do not depend on row
        // order.
        val texts = (0 until list.childCount).associate { i ->
            val row = list.getChildAt(i)
            row.requireViewById<android.widget.TextView>(R.id.txtSkuName).text.toString() to row
        }
        val month = texts.getValue("Subscription for a month")
        assertEquals("$1.99 a month", month.requireViewById<android.widget.TextView>(R.id.txtSkuPrice).text.toString())
        assertTrue(month.hasOnClickListeners())
        // The one-time product is configured disabled: shown greyed out, not tappable.
        val onetime = texts.getValue("In app onetime purchase")
        assertFalse(onetime.isEnabled)
        assertFalse(onetime.hasOnClickListeners())
    }

    @Test
    fun buyLaunchesTheBillingFlowAndAHeldSubscriptionOpensThePlayPage() {
        val launched = mutableListOf<Activity>()
        val realClient = billing.billingClient
        // The store is expected to start the purchase flow only through a ready client, so
        // ReadyClient replaces the real one until finally puts it back.
        billing.billingClient = ReadyClient(launched)
        try {
            val store = openStore("crown")
            billing.onSkuDetailsResponse(ok, mutableListOf(sku("1month", "subs", "$1.99")))
            rows(store).getChildAt(0).performClick()
            // One tap on the unheld subscription launches exactly one billing flow, from the store
            // activity.
            assertEquals(listOf<Activity>(store), launched)

            // Once the subscription is held and renews, its row leads to the Play subscription page.
            billing.onQueryPurchasesResponse(ok, mutableListOf(purchase("1month", autoRenewing = true)))
            rows(store).getChildAt(0).performClick()
            assertEquals(1, launched.size)
            val page = shadowOf(store).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals("https://play.google.com/store/account/subscriptions?sku=1month&package=${app.packageName}", page.dataString)
        } finally {
            billing.billingClient = realClient
        }
    }

    @Test
    fun closingEndsTheFlowAsEachEntryPointSays() {
        val intro = openStore("introduction")
        intro.requireViewById<View>(R.id.imgClose).performClick()
        val main = shadowOf(intro).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.getBooleanExtra("EXTRA_SKIP_DS_AT_OPEN", false))
        assertTrue(intro.isFinishing)

        for (control in listOf(R.id.imgClose, R.id.txtPrivacy, R.id.txtTerms)) {
            val store = openStore("open")
            store.requireViewById<View>(control).performClick()
            assertTrue(store.isFinishing)
            assertNull(shadowOf(store).nextStartedActivity)
            assertEquals(R.anim.slide_out_to_bottom, shadowOf(store).pendingTransitionExitAnimationResourceId)
        }

        // From the connect flow, closing gives no result, a purchase gives RESULT_OK.
        val closed = openStore("connect")
        closed.requireViewById<View>(R.id.imgClose).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).resultCode)
        val bought = openStore("connect")
        // The purchase update goes through the shared singleton, and the open store reacts to it
        // by finishing.
        billing.onPurchasesUpdated(ok, mutableListOf(purchase("1month", autoRenewing = true)))
        assertTrue(bought.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(bought).resultCode)
    }

    @Test
    fun aPurchaseUpdateMakesTheUserPaidAndIsKeptInPreferences() {
        assertEquals(false, billing.hasPurchases.value)
        billing.onPurchasesUpdated(ok, mutableListOf(purchase("onetime", autoRenewing = false)))
        assertEquals(true, billing.hasPurchases.value)
        assertTrue(AppPreferences.getInstance(app).get("KEY_HAS_PURCHASES", false))
        // The intro's last page now goes on to the main screen, not to the store.
        val lastPage = Intent(app, IntroActivity::class.java).putExtra("EXTRA_INTRO_TYPE", IntroType.Intro3)
        val intro = Robolectric.buildActivity(IntroActivity::class.java, lastPage).setup().get()
        intro.requireViewById<View>(R.id.btnContinue).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }

    /** A billing client that is ready and records each launched purchase flow. */
    private class ReadyClient(val launched: MutableList<Activity>) : BillingClient() {
        override fun isReady() = true
        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
            launched.add(activity)
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        }
        override fun getConnectionState() = BillingClient.ConnectionState.CONNECTED
        override fun isFeatureSupported(feature: String) = BillingResult()
        @Deprecated("") override fun queryPurchases(skuType: String) = throw UnsupportedOperationException()
        override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) = Unit
        override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) = Unit
        override fun endConnection() = Unit
        override fun launchPriceChangeConfirmationFlow(a: Activity, p: PriceChangeFlowParams, l: PriceChangeConfirmationListener) = Unit
        override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) = Unit
        override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) = Unit
        override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = Unit
        override fun startConnection(l: BillingClientStateListener) = Unit
    }
}
