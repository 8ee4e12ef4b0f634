/*
 * Starts the purchase of one store product for BillingActivity by building the buy intent directly
 * on the billing client's implementation class. The SKU's details fill a BillingFlowParamsBuilder.
 * If the lifecycle's client is ready, the code checks the client's flags, fills an extras Bundle,
 * and runs BuyIntentTask or QueryPurchaseTask through the client. The Bundle the task returns
 * supplies a response code and the PendingIntent that ProxyBillingActivity is started with. Each
 * early exit hands its result to billingClientImpl.d before returning it, and the final result is
 * only logged.
 */
package billing2

// The billing client's own launch code (BillingClientImpl's private fields, its buy-intent tasks and
// ProxyBillingActivity), as BillingActivity once held it inline. BillingActivity now starts the same
// flow through the public BillingClient.launchBillingFlow; this copy stays out of compilation (pom.xml).

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log

import billingflow.BillingFlowParamsBuilder
import billingflow.BuyIntentTask
import billingflow.QueryPurchaseTask

import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

import h2.d_2
import h2.l_2

import logging.BillingLog
import java.lang.reflect.ParameterizedType
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject

/**
 * Declared on BillingActivity so it can read the activity's intent, application and startActivity.
 * It runs on the caller's thread and blocks it for up to 5000 ms while waiting on the buy-intent
 * future.
 */
internal fun BillingActivity.launchThroughClientInternals(sku: SkuState) {
            // The list holds the one SKU of sku, so index 0 below is always that SKU's details.
            val skuDetails = sku.detail.detail
            val skuDetailsList = ArrayList<SkuDetails>()
            skuDetailsList.add(skuDetails)
            if (skuDetailsList.isEmpty()) {
                throw IllegalArgumentException("SkuDetails must be provided.")
            }
            for (details in skuDetailsList) {
                if (details == null) {
                    throw IllegalArgumentException("SKU cannot be null.")
                }
            }
            if (skuDetailsList.size > 1) {
                val firstDetails = skuDetailsList[0]
                val firstType = firstDetails.type
                for (details in skuDetailsList) {
                    // "play_pass_subs" is exempt from the type rule: two types that differ only
                    // throw when neither is play_pass_subs. For example, subs with inapp throws,
                    // but play_pass_subs with inapp passes.
                    if (firstType != "play_pass_subs" && details.type != "play_pass_subs"
                        && firstType != details.type
                    ) {
                        throw IllegalArgumentException("SKUs should have the same type.")
                    }
                }
                val firstPackageName = firstDetails.c()
                for (details in skuDetailsList) {
                    if (firstType != "play_pass_subs" && details.type != "play_pass_subs"
                        && firstPackageName != details.c()
                    ) {
                        throw IllegalArgumentException("All SKUs must have the same package name.")
                    }
                }
            }
            // Of the flow params, only hasSkuPackageName depends on the SKU: it is true when the
            // first SKU's c() is non-empty. The rest are fixed at null, 0 or false, so later
            // checks on them see only these values.
            val flowParams = BillingFlowParamsBuilder()
            flowParams.hasSkuPackageName = !skuDetailsList[0].c().isEmpty()
            flowParams.accountId = null
            flowParams.obfuscatedProfileId = null
            flowParams.oldSkuPurchaseToken = null
            flowParams.prorationMode = 0
            flowParams.skuDetailsList = skuDetailsList
            flowParams.vrPurchaseFlow = false

            // Nothing is launched when the lifecycle has no client or its client is not ready;
            // only an error is logged.
            val billingLifecycle = BillingLifecycle.getInstance(application)
            val billingClient = billingLifecycle.billingClient
            if (billingClient != null && billingClient.isReady) {
                // The cast expects the lifecycle's client to be a BillingClientImpl; any other
                // implementation throws ClassCastException here.
                val billingClientImpl = billingClient as BillingClientImpl
                // Builds and starts the buy intent the way the billing client does.
                val billingResult: d_2 = run launch@{
                    // Readiness is checked again inside the block. From here on, every early exit
                    // passes its result to d before returning it.
                    if (!billingClientImpl.isReady) {
                        val result = l_2.l
                        billingClientImpl.d(result)
                        return@launch result
                    }
                    val skuDetailsCopy = ArrayList<SkuDetails>()
                    skuDetailsCopy.addAll(flowParams.skuDetailsList)
                    val primaryDetails = skuDetailsCopy[0]
                    val skuType = primaryDetails.type
                    // A subscription SKU stops here unless h is set; the warning text gives the
                    // reason.
                    if (skuType == "subs" && !billingClientImpl.h) {
                        BillingLog.logWarning("BillingClient", "Current client doesn't support subscriptions.")
                        val result = l_2.n
                        billingClientImpl.d(result)
                        return@launch result
                    }
                    // Any extra flow param requires j. With the fixed params above, this exit is
                    // taken only when hasSkuPackageName is true and j is false.
                    if ((flowParams.vrPurchaseFlow || flowParams.accountId != null
                                || flowParams.obfuscatedProfileId != null || flowParams.prorationMode != 0
                                || flowParams.hasSkuPackageName) && !billingClientImpl.j
                    ) {
                        BillingLog.logWarning(
                            "BillingClient",
                            "Current client doesn't support extra params for buy intent."
                        )
                        val result = l_2.g
                        billingClientImpl.d(result)
                        return@launch result
                    }
                    if (skuDetailsCopy.size > 1 && !billingClientImpl.o) {
                        BillingLog.logWarning("BillingClient", "Current client doesn't support multi-item purchases.")
                        val result = l_2.o
                        billingClientImpl.d(result)
                        return@launch result
                    }
                    // Joins the SKUs' toString forms with ", " for the log lines; two SKUs
                    // printing A and B give "A, B".
                    var skusText = ""
                    for (i in 0 until skuDetailsCopy.size) {
                        skusText += skuDetailsCopy[i].toString()
                        if (i < skuDetailsCopy.size - 1) {
                            skusText += ", "
                        }
                    }
                    BillingLog.logVerbose("BillingClient", "Constructing buy intent for $skusText, item type: $skuType")
                    val future: Future<*>
                    // j picks the path: BuyIntentTask with the extras bundle when set, else
                    // QueryPurchaseTask with no extras. Both are passed to f with 5000L and c.
                    if (billingClientImpl.j) {
                        val extraParams = Bundle()
                        // Every extras bundle carries the string from b under
                        // playBillingLibraryVersion, whatever else is added.
                        extraParams.putString("playBillingLibraryVersion", billingClientImpl.b)
                        if (flowParams.prorationMode != 0) {
                            extraParams.putInt("prorationMode", flowParams.prorationMode)
                        }
                        if (!TextUtils.isEmpty(flowParams.accountId)) {
                            extraParams.putString("accountId", flowParams.accountId)
                        }
                        if (!TextUtils.isEmpty(flowParams.obfuscatedProfileId)) {
                            extraParams.putString("obfuscatedProfileId", flowParams.obfuscatedProfileId)
                        }
                        if (flowParams.vrPurchaseFlow) {
                            extraParams.putBoolean("vr", true)
                        }
                        if (!TextUtils.isEmpty(null)) {
                            extraParams.putStringArrayList(
                                "skusToReplace",
                                ArrayList(Arrays.asList(*arrayOf<String?>(null)))
                            )
                        }
                        if (!TextUtils.isEmpty(flowParams.oldSkuPurchaseToken)) {
                            extraParams.putString("oldSkuPurchaseToken", flowParams.oldSkuPurchaseToken)
                        }
                        if (!TextUtils.isEmpty(null)) {
                            extraParams.putString("oldSkuPurchaseId", null)
                        }
                        if (!TextUtils.isEmpty(null)) {
                            extraParams.putString("paymentsPurchaseParams", null)
                        }
                        // enablePendingPurchases is added only when both k and p are true.
                        if (billingClientImpl.k && billingClientImpl.p) {
                            extraParams.putBoolean("enablePendingPurchases", true)
                        }
                        // The four per-SKU lists stay index-aligned with skuDetailsCopy: each SKU
                        // adds one entry to each, even an empty or zero one. A list is sent only
                        // when some entry is set, but then it carries all entries. For example,
                        // offer ids "" and "x" send SKU_OFFER_ID_LIST ["", "x"]. skuDetailsTokens
                        // differs: it collects only non-empty tokens.
                        val skuDetailsTokens = ArrayList<String>()
                        val offerIdTokens = ArrayList<String>()
                        val offerIds = ArrayList<String>()
                        val offerTypes = ArrayList<Int>()
                        val serializedDocIds = ArrayList<String>()
                        var hasOfferIdToken = false
                        var hasOfferId = false
                        var hasOfferType = false
                        var hasSerializedDocId = false
                        for (details in skuDetailsCopy) {
                            if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                skuDetailsTokens.add(details.b.optString("skuDetailsToken"))
                            }
                            var offerIdToken = ""
                            // offer_id_token comes from a fresh JSONObject built from the SKU's a
                            // string. Unparsable JSON leaves the token empty instead of aborting
                            // the launch.
                            try {
                                offerIdToken = JSONObject(details.a).optString("offer_id_token")
                            } catch (e: JSONException) {
                                // No offer id token for unparsable details.
                            }
                            val offerId = details.b.optString("offer_id")
                            val offerType = details.b.optInt("offer_type")
                            val serializedDocId = details.b.optString("serializedDocid")
                            offerIdTokens.add(offerIdToken)
                            hasOfferIdToken = hasOfferIdToken or !TextUtils.isEmpty(offerIdToken)
                            offerIds.add(offerId)
                            hasOfferId = hasOfferId or !TextUtils.isEmpty(offerId)
                            offerTypes.add(offerType)
                            hasOfferType = hasOfferType or (offerType != 0)
                            hasSerializedDocId = hasSerializedDocId or !TextUtils.isEmpty(serializedDocId)
                            serializedDocIds.add(serializedDocId)
                        }
                        if (!skuDetailsTokens.isEmpty()) {
                            extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                        }
                        // If any SKU has an offer id token while m is false, the launch ends
                        // before any task is submitted.
                        if (hasOfferIdToken) {
                            if (!billingClientImpl.m) {
                                val result = l_2.h
                                billingClientImpl.d(result)
                                return@launch result
                            }
                            extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                        }
                        if (hasOfferId) {
                            extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds)
                        }
                        if (hasOfferType) {
                            extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes)
                        }
                        if (hasSerializedDocId) {
                            extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                        }
                        // hasPackageName records whether skuPackageName went into the extras; it
                        // feeds the API version choice below.
                        val hasPackageName: Boolean
                        if (!TextUtils.isEmpty(primaryDetails.c())) {
                            extraParams.putString("skuPackageName", primaryDetails.c())
                            hasPackageName = true
                        } else {
                            hasPackageName = false
                        }
                        if (!TextUtils.isEmpty(null)) {
                            extraParams.putString("accountName", null)
                        }
                        if (skuDetailsCopy.size > 1) {
                            val additionalSkus = ArrayList<String>(skuDetailsCopy.size - 1)
                            val additionalSkuTypes = ArrayList<String>(skuDetailsCopy.size - 1)
                            for (i in 1 until skuDetailsCopy.size) {
                                additionalSkus.add(skuDetailsCopy[i].sku)
                                additionalSkuTypes.add(skuDetailsCopy[i].type)
                            }
                            extraParams.putStringArrayList("additionalSkus", additionalSkus)
                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                        }
                        // A PROXY_PACKAGE extra on the activity's intent is forwarded along with
                        // that package's installed versionName. If the package is not installed,
                        // "package not found" is recorded instead of failing the launch.
                        if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                            val proxyPackage = intent.getStringExtra("PROXY_PACKAGE")
                            extraParams.putString("proxyPackage", proxyPackage)
                            try {
                                extraParams.putString(
                                    "proxyPackageVersion",
                                    billingClientImpl.e.packageManager.getPackageInfo(proxyPackage, 0).versionName
                                )
                            } catch (e: PackageManager.NameNotFoundException) {
                                extraParams.putString("proxyPackageVersion", "package not found")
                            }
                        }
                        // API version: 15 when n is set and a package name was sent; else 9 when k
                        // is set; else 7 for a VR flow and 6 otherwise. For example, n true
                        // without a package name and k true gives 9.
                        val apiVersion = if (billingClientImpl.n && hasPackageName) {
                            15
                        } else if (billingClientImpl.k) {
                            9
                        } else {
                            if (flowParams.vrPurchaseFlow) 7 else 6
                        }
                        future = billingClientImpl.f(
                            BuyIntentTask(billingClientImpl, apiVersion, primaryDetails, skuType, flowParams, extraParams),
                            5000L,
                            null,
                            billingClientImpl.c
                        )
                    } else {
                        future = billingClientImpl.f(
                            QueryPurchaseTask(billingClientImpl, primaryDetails, skuType),
                            5000L,
                            null,
                            billingClientImpl.c
                        )
                    }
                    // The future is awaited for at most 5000 ms. A TimeoutException or
                    // CancellationException ends with l_2.m. Any other exception, including a
                    // failed cast of the result to Bundle, ends with l_2.l.
                    try {
                        val buyIntentBundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle
                        val responseCode = BillingLog.getResponseCode(buyIntentBundle, "BillingClient")
                        val debugMessage = BillingLog.getDebugMessage(buyIntentBundle, "BillingClient")
                        // A non-zero response code becomes a new d_2 holding the code in a and the
                        // debug message in b. It is passed to d and returned without starting any
                        // activity.
                        if (responseCode != 0) {
                            BillingLog.logWarning(
                                "BillingClient",
                                "Unable to buy item, Error response code: $responseCode"
                            )
                            val result = d_2()
                            result.a = responseCode
                            result.b = debugMessage
                            billingClientImpl.d(result)
                            return@launch result
                        }
                        // The PendingIntent stored under BUY_INTENT is forwarded to
                        // ProxyBillingActivity, which this activity starts. A Bundle without that
                        // entry forwards null.
                        val buyIntent = Intent(this, ProxyBillingActivity::class.java)
                        buyIntent.putExtra(
                            "BUY_INTENT",
                            buyIntentBundle.getParcelable<Parcelable>("BUY_INTENT") as PendingIntent?
                        )
                        startActivity(buyIntent)
                    } catch (e: Exception) {
                        if (e is TimeoutException || e is CancellationException) {
                            BillingLog.logWarning(
                                "BillingClient",
                                "Time out while launching billing flow: ; for sku: $skusText; try to reconnect"
                            )
                            val result = l_2.m
                            billingClientImpl.d(result)
                            return@launch result
                        }
                        BillingLog.logWarning(
                            "BillingClient",
                            "Exception while launching billing flow: ; for sku: $skusText; try to reconnect"
                        )
                        val result = l_2.l
                        billingClientImpl.d(result)
                        return@launch result
                    }
                    // This point is reached only after ProxyBillingActivity was started. l_2.k
                    // becomes the block's result and, unlike the early exits, is not passed to d.
                    l_2.k
                }
                // The result's a and b are only logged; the function returns Unit, so callers
                // learn nothing of the outcome.
                Log.d(
                    "BillingLifecycle",
                    "launchBillingFlow: BillingResponse ${billingResult.a} ${billingResult.b}"
                )
            } else {
                Log.e("BillingLifecycle", "launchBillingFlow: BillingClient is not ready")
            }
}
