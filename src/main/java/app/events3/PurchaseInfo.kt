package app.events3

import com.android.billingclient.api.Purchase

/** One owned purchase as the billing client reports it (the first product of a Play [Purchase]). */
data class PurchaseInfo(
    val sku: String,
    val purchaseToken: String,
    val purchaseTimeMs: Long,
    val isAcknowledged: Boolean,
    val autoRenewing: Boolean,
) {
    /** The callers' other name for [sku]. */
    val productId: String get() = sku

    companion object {
        fun of(purchase: Purchase) = PurchaseInfo(
            purchase.products.firstOrNull().orEmpty(),
            purchase.purchaseToken,
            purchase.purchaseTime,
            purchase.isAcknowledged,
            purchase.isAutoRenewing
        )
    }
}
