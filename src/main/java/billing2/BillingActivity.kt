package billing2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.BaseActivity

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.alrotia.carmanagement.R
import com.squareup.moshi.Moshi

import app.core.CoreApplication
import crash.CrashReporter

import io.github.obrotra.corelib.billing.SkuConfig

import com.squareup.moshi.Types

import java.lang.reflect.ParameterizedType

/**
 * Base screen that lists the configured SKUs. Subclasses supply the layout, list and adapter, and
 * handle purchases. Tapping a row either starts a purchase or opens the store page for that SKU.
 */
abstract class BillingActivity(@LayoutRes layout: Int) : BaseActivity(layout) {

    /**
     * Set just before opening the store page. onResume then reloads purchases once and clears it,
     * so ordinary resumes do not reload.
     */
    var awaitingStoreReturn = false

    abstract fun getRecyclerView(): RecyclerView
    abstract fun createAdapter(): SkuAdapter<*>
    abstract fun onPurchasesUpdated(purchases: List<Purchase>)

    /** Where the screen was opened from; "" when the screen doesn't say. */
    open fun getEntryPoint(): String = ""

    /** The current vehicle's details, for the screens that know one. */
    open fun getVehicleParams(): Map<String, String> = emptyMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val adapter = createAdapter()
        adapter.clickListener = this::onSkuClick
        adapter.notifyDataSetChanged()

        with(getRecyclerView()) {
            layoutManager = LinearLayoutManager(this@BillingActivity, LinearLayoutManager.VERTICAL, false)
            setAdapter(adapter)
        }

        // Observe SKU details and purchases, and send the SKUs to the adapter.
        val billingLifecycle = BillingLifecycle.getInstance(application)
        // Reloads SKU details and purchases each time the screen is created; onResume reloads only
        // after a store visit.
        billingLifecycle.reloadAll()
        val json = CoreApplication.instance.getSkuConfigsJson()
        // A missing or malformed config is reported and turned into null, so the screen still
        // opens, with an empty list.
        val skuConfigs: List<SkuConfig>? = try {
            val listType: ParameterizedType = Types.newParameterizedType(List::class.java, SkuConfig::class.java)
            Moshi.Builder().build().adapter<List<SkuConfig>>(listType).fromJson(json)
        } catch (e: Exception) {
            CrashReporter.onError()
            Log.w("Extensions", "Parse json to list obj error: ${e.message}")
            null
        }

        // A null map is treated as empty and clears the adapter. Each SKU takes its title, price
        // format and flags from its config; a SKU without one is not listed.
        billingLifecycle.skuDetailsWithPurchases.observe(this) { skus ->
            val skusWithDetails = (skus?.values ?: emptyList()).mapNotNull { skuWithDetail ->
                skuConfigs?.find { it.identifier == skuWithDetail.skuDetails.sku }
                    ?.let { SkuState(skuWithDetail, it) }
            }
            adapter.submitSkus(skusWithDetails)
        }
        // A null purchase list is skipped rather than passed on as empty.
        billingLifecycle.livePurchases.observe(this) { purchases ->
            if (purchases != null) {
                onPurchasesUpdated(purchases)
            }
        }
        // Both this and livePurchases feed onPurchasesUpdated, so implementations can receive the
        // same purchases more than once.
        billingLifecycle.purchaseUpdates.observe(this) { event ->
            event?.let { onPurchasesUpdated(it) }
        }
    }

    override fun onResume() {
        super.onResume()

        // When returning to the app, reload purchases to update UI
        if (awaitingStoreReturn) {
            val billingLifecycle = BillingLifecycle.getInstance(application)
            billingLifecycle.reloadAll()
            // Cleared here so only the first resume after the store visit reloads.
            awaitingStoreReturn = false
        }
    }

    private fun onSkuClick(sku: SkuState, uiPosition: Int) {
        // Any state other than 3, and 4 for a SKU that does not auto-renew, starts the billing
        // flow below.
        val purchaseState = sku.state
        // State 3, and state 4 for auto-renewing SKUs, are managed in the Play Store.
        if (purchaseState != 3 && (purchaseState != 4 || !sku.isAutoRenew)) {
            // Launch the billing flow for SKU available to buy.
            val skuDetails = sku.skuDetailsWithPurchases.skuDetails
            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()

            val billingClient = BillingLifecycle.getInstance(application).billingClient
            // When the client is not ready, this only logs. The user sees nothing, and
            // awaitingStoreReturn stays unchanged.
            if (billingClient.isReady) {
                val billingResult = billingClient.launchBillingFlow(this, flowParams)
                // The result is only logged; no failure is shown to the user.
                Log.d(
                    "BillingLifecycle",
                    "launchBillingFlow: BillingResponse ${billingResult.responseCode} ${billingResult.debugMessage}"
                )
            } else {
                Log.e("BillingLifecycle", "launchBillingFlow: BillingClient is not ready")
            }
        } else {
            // Take the user to the subscription section in the Google Play Store.
            awaitingStoreReturn = true
            val intent = Intent(Intent.ACTION_VIEW)
            // The format receives the SKU id first, then this app's package name.
            intent.data = Uri.parse(
                getString(
                    R.string.playstore_subscription_deeplink_url_format,
                    sku.skuDetailsWithPurchases.skuDetails.sku,
                    packageName
                )
            )
            startActivity(intent)
        }
    }
}
