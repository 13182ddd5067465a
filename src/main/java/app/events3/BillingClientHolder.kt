/*
 * Creates the billing client on the first get() and starts its connection at once, so later calls
 * reuse that one client. The companion helpers route a purchase through it: one-time products as
 * INAPP with no offer token, subscriptions as SUBS with the caller's offer token.
 */
package app.events3

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient.ProductType

/** Makes the billing client on first use (and connects it) for the catalog's product ids. */
class BillingClientHolder(
    private val context: Context,
    private val nonConsumableIds: List<String>,
    private val consumableIds: List<String>,
    private val subscriptionIds: List<String>
) {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build and connect
     * only one client.
     */
    private val client by lazy {
        BillingFlowClientImpl(context, nonConsumableIds, consumableIds, subscriptionIds).also { it.connect() }
    }

    fun get(): BillingFlowClient = client

    companion object {
        fun launchPurchaseFlow(
            productProvider: BillingClientHolder,
            activity: Activity,
            sku: String,
            onPurchase: (PurchaseInfo) -> Unit,
            onDismiss: (PurchaseInfo?, Int?) -> Unit
        ) = productProvider.get().launchPurchaseFlow(activity, sku, ProductType.INAPP, null, onPurchase, onDismiss)

        fun launchSubscriptionFlow(
            productProvider: BillingClientHolder,
            activity: Activity,
            sku: String,
            offerToken: String?,
            onPurchase: (PurchaseInfo) -> Unit,
            onDismiss: (PurchaseInfo?, Int?) -> Unit
        ) = productProvider.get().launchPurchaseFlow(activity, sku, ProductType.SUBS, offerToken, onPurchase, onDismiss)
    }
}
