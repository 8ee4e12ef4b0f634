package billing2

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import kotlin.math.pow
import app.core.SingleLiveEvent
import analytics.EventTracker
import preferences.AppPreferences
import ta.PurchaseFirebaseEvent

class BillingLifecycle private constructor(val app: Application) : SkuDetailsResponseListener,
    PurchasesUpdatedListener, PurchasesResponseListener, BillingClientStateListener {
    lateinit var billingClient: BillingClient

    /** Owners that started the billing client; the first one builds it. */
    var ownerCount = 0

    /** Subscribers told the SKUs of each completed purchase. */
    val events = BillingEvents()

    private val preferences = AppPreferences.getInstance(app.applicationContext)

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Purchase events are updated via [processPurchases]
     */
    val purchases = SingleLiveEvent<List<Purchase>>()

    /**
     * Purchase events are updated via [onPurchasesUpdated]
     */
    val purchaseUpdates = SingleLiveEvent<List<Purchase>>()

    private val livePurchases = MutableLiveData<List<Purchase>>()

    private val purchaseList = arrayListOf<Purchase>()
    val hasPurchases = MutableLiveData(preferences.get(KEY_HAS_PURCHASES, false))

    private val liveSkuDetails = MutableLiveData<Map<String, SkuDetails>>()

    /**
     * Skus event are updated via [onSkuDetailsResponse]
     */
    private val skuDetails = LinkedHashMap<String, SkuDetails>()

    /**
     * Purchases and SkuDetails zip
     */
    val skuDetailsWithPurchases =
        MediatorLiveData<Map<String, SkuDetailsWithPurchases>>().apply {
            addSource(livePurchases, LivePurchasesObserver(this, this@BillingLifecycle))
            addSource(liveSkuDetails, LiveSkuDetailsObserver(this, this@BillingLifecycle))
        }

    private val skuList = arrayListOf<String>()
    private var retryCount = 0
    private var reconnectAttempts = 0

    companion object {
        private const val TAG = "BillingLifecycle"
        private const val KEY_HAS_PURCHASES = "KEY_HAS_PURCHASES"

        @Volatile
        private var instance: BillingLifecycle? = null

        fun getInstance(app: Application) =
            instance ?: synchronized(this) {
                instance ?: BillingLifecycle(app).also { instance = it }
            }
    }

    /**
     * - Pairs each SkuDetails with the purchases that contain its sku
     */
    @Synchronized
    private fun buildSkuStates(): Map<String, SkuDetailsWithPurchases> {
        val map = mutableMapOf<String, SkuDetailsWithPurchases>()
        skuDetails.forEach { (sku, skuDetails) ->
            val purchaseList = mutableListOf<Purchase>()
            purchaseList.addAll(this.purchaseList.filter { it.skus.contains(sku) })
            map[sku] = SkuDetailsWithPurchases(
                skuDetails,
                purchaseList
            )
        }
        return map
    }

    /**
     * @param purchaseList có thể là null hoặc các mua đc mua mới hoặc có để check
     */
    private fun processPurchases(purchaseList: List<Purchase>?) {
        Log.d(TAG, "processPurchases: ${purchaseList?.size} purchase(s)")
        val completedPurchases = purchaseList?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        synchronized(this) {
            updatePurchases(this.purchaseList.plus(completedPurchases.orEmpty()))
            purchases.value = this.purchaseList
            val hasPurchases = this.purchaseList.isNotEmpty()
            preferences.put(KEY_HAS_PURCHASES, hasPurchases)
            this.hasPurchases.value = hasPurchases
        }

        completedPurchases?.let { logAcknowledgementStatus(it) }
    }

    /**
     * @param purchaseList list để check
     */
    private fun logAcknowledgementStatus(purchaseList: List<Purchase>) {
        var ack_yes = 0
        var ack_no = 0
        for (purchase in purchaseList) {
            if (purchase.isAcknowledged) {
                ack_yes++
            } else {
                ack_no++
            }
        }
        Log.d(TAG, "logAcknowledgementStatus: acknowledged=$ack_yes unacknowledged=$ack_no")


        purchaseList.filter { !it.isAcknowledged && it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .forEach { purchase ->
                val token = purchase.purchaseToken

                Log.d(TAG, "acknowledgePurchase")
                billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
                ) { }
            }
    }


    /**
     * - Dùng billingClient query sự mua mới và update purchaseList
     * - Queries SkuDetails and purchases for both sku types
     */
    fun queryAll() {
        Log.d(TAG, "queryAll with skuList: ${skuList.fold("") { acc, sku -> acc + sku + "," }}")
        Log.d(TAG, "querySkuDetails")
        if (::billingClient.isInitialized && billingClient.isReady) {
            querySkuDetails(BillingClient.SkuType.SUBS)
            querySkuDetails(BillingClient.SkuType.INAPP)
        } else {
            Log.e(TAG, "querySkuDetails: BillingClient is not ready")
        }

        Log.d(TAG, "queryPurchases")
        if (::billingClient.isInitialized && billingClient.isReady) {
            queryPurchases(BillingClient.SkuType.SUBS)
            queryPurchases(BillingClient.SkuType.INAPP)
        } else {
            Log.e(TAG, "queryPurchases: BillingClient is not ready")
        }
    }

    /**
     * @param skuType subs or inapp
     */
    private fun queryPurchases(skuType: String) {
        Log.d(TAG, "queryPurchases: $skuType")
        billingClient.queryPurchasesAsync(skuType, this)
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchasesList: MutableList<Purchase>) {
        processPurchases(purchasesList)
    }

    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected")
        if (retryCount <= 16) {
            Log.d(TAG, "onBillingServiceDisconnected, retry...")

            // Exponential backoff with jitter, capped at 64 seconds
            val retryInterval =
                kotlin.math.min(
                    (2.0.pow(retryCount.toDouble()) * 1000 + kotlin.random.Random.nextLong(
                        1001
                    )).toLong(), 64000L
                )
            mainHandler.postDelayed({ billingClient.startConnection(this) }, retryInterval)

            retryCount++
            Log.d(TAG, "retryCount: $retryCount")
        }
    }

    /**
     * Dùng query sự mua mới nhất khi onBillingSetupFinished
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val result = billingResult.debugMessage
        Log.d(TAG, "onBillingSetupFinished: $responseCode $result")
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                queryAll()
                retryCount = 0
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage

        Log.d(TAG, "onPurchasesUpdated: $responseCode $debugMessage")

        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    purchaseUpdates.value = purchases.toList()
                    purchases.map { it.skus }.flatten().forEach {
                        EventTracker.track(
                            PurchaseFirebaseEvent(it)
                        )
                    }
                    events.publish(purchases.flatMap { it.skus })
                    processPurchases(purchases)

                } else {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list")
                    processPurchases(null)
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase")
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item")
            }

            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Log.e(
                    TAG,
                    "onPurchasesUpdated: " +
                            "Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The SKU product ID must match and the APK you " +
                            "are using must be signed with release keys."
                )
            }
        }
    }

    /**
     * Merges the received [SkuDetails] into the cached ones
     */
    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsMutableList: MutableList<SkuDetails>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage

        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.i(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")

                if (skuDetailsMutableList == null) {
                    Log.e(
                        TAG,
                        "onSkuDetailsResponse: Found null SkuDetails. " +
                                "Check to see if the SKUs you requested are correctly published " +
                                "in the Google Play Console."
                    )
                } else {
                    synchronized(this) {
                        val allSkuDetails = skuDetails + skuDetailsMutableList.associateBy { it.sku }
                        Log.d(TAG, "onSkuDetailsResponse: Found ${allSkuDetails.size} SkuDetails.")
                        updateSkuDetails(allSkuDetails)
                    }

                }
            }

            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                Log.e(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")
            }

            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                Log.e(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")
            }

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Log.e(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")
            }

            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                Log.e(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")
            }

            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Log.e(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.wtf(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")
            }

            BillingClient.BillingResponseCode.ERROR -> {
                Log.e(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")

            }

            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                Log.wtf(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")
            }
        }
    }


    /**
     * - Replaces the cached SkuDetails and publishes them to liveSkuDetails
     */
    @Synchronized
    private fun updateSkuDetails(skuDetails: Map<String, SkuDetails>) {
        this.skuDetails.clear()
        this.skuDetails.putAll(skuDetails)
        liveSkuDetails.value = this.skuDetails
    }

    /**
     * Cập nhập skuList từ [skuList] và query sự mua mới
     */
    fun updateSkuList(skuList: List<String>) {
        Log.d(TAG, "updateSkuList")
        if (skuList.distinct() == this.skuList.distinct()) {
            Log.d(TAG, "Update sku list with an unchaged list, ignore!")
            return
        }
        this.skuList.clear()
        this.skuList.addAll(skuList)
        if (::billingClient.isInitialized && billingClient.isReady) reloadAll()
    }


    class LivePurchasesObserver constructor(private val skuStates: MediatorLiveData<Map<String, SkuDetailsWithPurchases>>, private val lifecycle: BillingLifecycle) :
        Observer<List<Purchase>> {
        override fun onChanged(t: List<Purchase>?) {
            skuStates.value = lifecycle.buildSkuStates()
        }

    }

    class LiveSkuDetailsObserver constructor(private val skuStates: MediatorLiveData<Map<String, SkuDetailsWithPurchases>>, private val lifecycle: BillingLifecycle) :
        Observer<Map<String, SkuDetails>> {

        override fun onChanged(t: Map<String, SkuDetails>?) {
            skuStates.value = lifecycle.buildSkuStates()
        }

    }

    fun querySkuDetails(skuType: String) {
        if (skuList.isEmpty()) {
            Log.i("BillingLifecycle", "querySkuDetail with empty skuList, skip!")
            return
        }
        Log.i(TAG, "querySkuDetailsAsync-$skuType")
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList.toList()).setType(skuType).build()
        billingClient.querySkuDetailsAsync(params, this)
    }

    /**
     * - query sự mua với skuList mới
     */
    fun reloadAll() {
        Log.d(TAG, "reloadAll")
        updateSkuDetails(mapOf())
        updatePurchases(mapOf<String, Purchase>().values.toList())
        queryAll()
    }

    /**
     * - Update purchaseList and livePurchases
     */
    @Synchronized
    private fun updatePurchases(livePurchases: List<Purchase>) {
        purchaseList.clear()
        purchaseList.addAll(livePurchases)
        this.livePurchases.value = purchaseList
    }

    class BillingEvents {
        private val subscribers = java.util.concurrent.CopyOnWriteArrayList<(List<String>) -> Unit>()

        fun subscribe(subscriber: (List<String>) -> Unit) {
            subscribers.add(subscriber)
        }

        fun publish(skus: List<String>) = subscribers.forEach { it(skus) }
    }
}
