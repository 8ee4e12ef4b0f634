package billing2

import com.android.billingclient.api.BillingClient
import io.github.obrotra.corelib.billing.SkuConfig
import org.joda.time.Period

/**
 * Represents the state of a sku for a given user.
 */
class SkuState(
    val skuDetailsWithPurchases: SkuDetailsWithPurchases,
    val config: SkuConfig
) {
    val name: String = config.name
    val promoted: Boolean = config.isPromoted
    val enabled: Boolean = config.isEnabled

    init {
        // Parses the ISO-8601 free trial period; a malformed value throws
        val period = skuDetailsWithPurchases.skuDetails.freeTrialPeriod
        if (period.isNotEmpty()) Period.parse(period)
    }

    val price: String = skuDetailsWithPurchases.skuDetails.price

    val isSubscription =
        skuDetailsWithPurchases.skuDetails.type == BillingClient.SkuType.SUBS

    val state = skuDetailsWithPurchases.purchases.firstOrNull().let {
        when {
            it == null -> STATE_NOT_PURCHASED
            skuDetailsWithPurchases.skuDetails.type == BillingClient.SkuType.INAPP -> STATE_INAPP_PURCHASED
            it.isAutoRenewing -> STATE_AUTO_RENEWABLE
            else -> STATE_EXPIRED
        }
    }

    /** Whether the SKU's first purchase renews by itself. */
    val isAutoRenew = skuDetailsWithPurchases.purchases.firstOrNull()?.isAutoRenewing == true

    companion object {
        const val STATE_NOT_PURCHASED = 1
        const val STATE_INAPP_PURCHASED = 2
        const val STATE_AUTO_RENEWABLE = 3
        const val STATE_EXPIRED = 4
    }
}
