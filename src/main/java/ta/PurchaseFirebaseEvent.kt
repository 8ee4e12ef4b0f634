package ta

import analytics.TrackedEvent

/** Tracked for each SKU of a completed purchase. */
class PurchaseFirebaseEvent(sku: String) : TrackedEvent("purchase", mapOf("sku" to sku))
