package app.events3

import android.app.Activity
import com.android.billingclient.api.BillingClient

/** The billing client the repository and the paywalls talk to: its listeners and the Play client. */
abstract class BillingFlowClient {
    val connectionListeners = mutableListOf<ConnectionListener>()
    val purchaseListeners = mutableListOf<PurchaseServiceListener>()
    val subscriptionListeners = mutableListOf<SubscriptionServiceListener>()

    lateinit var mBillingClient: BillingClient

    /** The Play client, or null before it is made. */
    val billingClient: BillingClient? get() = if (::mBillingClient.isInitialized) mBillingClient else null

    /** Asks the store again for the owned purchases of every product type. */
    abstract fun refreshPurchases()

    abstract fun hasProductDetails(sku: String): Boolean

    /**
     * Starts the store's purchase sheet for [sku] ("inapp" or "subs" [productType]); the outcome of
     * this purchase goes to [onPurchase] or [onDismiss].
     */
    abstract fun launchPurchaseFlow(
        activity: Activity,
        sku: String,
        productType: String,
        offerToken: String?,
        onPurchase: (PurchaseInfo) -> Unit,
        onDismiss: (PurchaseInfo?, Int?) -> Unit
    )
}
