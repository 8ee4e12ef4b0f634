package billing2

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

/**
 * A SkuDetails together with the purchases that contain its sku.
 */
class SkuDetailsWithPurchases(
    val skuDetails: SkuDetails,
    val purchases: List<Purchase>,
)
