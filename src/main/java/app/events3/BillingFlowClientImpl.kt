/*
 * Wraps the Play BillingClient with this object as its purchase and connection listener. A
 * successful setup loads product details for the catalog ids and the owned purchases. Every store
 * callback is reposted to the main looper before listeners run. Product details become
 * BillingProductInfo price lists for the purchase listeners, and owned purchases are acknowledged
 * if needed. launchPurchaseFlow stores the caller's callbacks, which onPurchasesUpdated prefers
 * over the listener lists.
 */
package app.events3

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.RecurrenceMode
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Google Play Billing behind [BillingFlowClient]: connects, loads the prices of the catalog's products,
 * reports owned purchases and runs purchase flows. Where the store cannot be reached (no Play Store, as
 * under Robolectric) nothing is owned and no flow starts, so the user stays unpaid.
 */
class BillingFlowClientImpl(
    context: Context,
    private val nonConsumableIds: List<String>,
    private val consumableIds: List<String>,
    private val subscriptionIds: List<String>
) : BillingFlowClient(), PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Entries from the INAPP and SUBS queries accumulate here and are never removed.
     */
    val productDetailsMap = mutableMapOf<String, ProductDetails?>()
    private val main = Handler(Looper.getMainLooper())
    /**
     * These hold the callbacks of the latest launch and are never cleared, so a later store update
     * with no new launch still reaches them.
     */
    private var onPurchase: ((PurchaseInfo) -> Unit)? = null
    private var onDismiss: ((PurchaseInfo?, Int?) -> Unit)? = null

    init {
        // Pending one-time purchases are allowed, and the PURCHASED filters below leave them out
        // until they complete.
        mBillingClient = BillingClient.newBuilder(context).setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    fun connect() = mBillingClient.startConnection(this)

    override fun onBillingSetupFinished(result: BillingResult) {
        val ready = result.responseCode == BillingResponseCode.OK
        main.post {
            connectionListeners.forEach { it.onBillingResponse(result.responseCode, ready) }
            // Products and purchases are queried only after a successful setup; a failure is only
            // reported, with no retry here.
            if (ready) {
                queryProducts(ProductType.INAPP, nonConsumableIds + consumableIds)
                queryProducts(ProductType.SUBS, subscriptionIds)
                refreshPurchases()
            }
        }
    }

    /**
     * Nothing here reconnects after a disconnect; listeners only get SERVICE_DISCONNECTED with
     * ready false.
     */
    override fun onBillingServiceDisconnected() {
        main.post { connectionListeners.forEach { it.onBillingResponse(BillingResponseCode.SERVICE_DISCONNECTED, false) } }
    }

    private fun queryProducts(type: String, ids: List<String>) {
        // No query is sent for a type with no ids; distinct drops ids listed as both
        // non-consumable and consumable.
        if (ids.isEmpty()) return
        val products = ids.distinct().map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() }
        // A failed query is dropped, leaving the map and the listeners untouched for that type.
        mBillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, details ->
            if (result.responseCode != BillingResponseCode.OK) return@queryProductDetailsAsync
            main.post {
                productDetailsMap.putAll(details.productDetailsList.associateBy { it.productId })
                // Prices are rebuilt from the whole map, not this batch, so after 2 INAPP products
                // and then 1 subscription load, the second callback delivers all 3.
                val prices = productDetailsMap.mapNotNull { (id, product) -> product?.let { id to prices(it) } }.toMap()
                purchaseListeners.forEach { it.onIapPricesLoaded(prices) }
            }
        }
    }

    override fun refreshPurchases() {
        for (type in listOf(ProductType.INAPP, ProductType.SUBS)) {
            mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
                if (result.responseCode != BillingResponseCode.OK) return@queryPurchasesAsync
                val owned = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                main.post {
                    // The two types are queried separately, so an empty result for either one
                    // fires onConnectionLost even when the other type has owned purchases.
                    if (owned.isEmpty()) connectionListeners.forEach { it.onConnectionLost() }
                    owned.forEach { purchase ->
                        val info = PurchaseInfo.of(purchase)
                        // An unacknowledged purchase is reported as verified only after its
                        // acknowledgement succeeds; a failed one reports nothing.
                        if (purchase.isAcknowledged) purchaseListeners.forEach { it.onPurchaseRestored(info) }
                        else acknowledge(purchase) { purchaseListeners.forEach { it.onPurchaseVerified(info) } }
                    }
                }
            }
        }
    }

    private fun acknowledge(purchase: Purchase, then: () -> Unit) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // Only an OK result posts the follow-up; any other code drops it.
        mBillingClient.acknowledgePurchase(params) { result ->
            if (result.responseCode == BillingResponseCode.OK) main.post(then)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Captured before posting, so the posted block uses the callbacks current at the time of
        // this update.
        val purchased = onPurchase
        val dismissed = onDismiss
        main.post {
            val owned = purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            // A non-OK code, or an OK code whose purchases are all pending, is a dismissal: the
            // stored onDismiss gets it if set, otherwise every purchase listener.
            if (result.responseCode != BillingResponseCode.OK || owned.isEmpty()) {
                dismissed?.invoke(null, result.responseCode)
                    ?: purchaseListeners.forEach { it.onPurchaseDismissed(null, result.responseCode) }
                return@post
            }
            owned.forEach { purchase ->
                val info = PurchaseInfo.of(purchase)
                // The acknowledgement is not awaited; the purchase is reported at once whatever
                // its outcome.
                if (!purchase.isAcknowledged) acknowledge(purchase) {}
                when {
                    // A stored onPurchase takes every purchase; only without one are subscriptions
                    // told apart by membership in subscriptionIds.
                    purchased != null -> purchased(info)
                    info.sku in subscriptionIds -> subscriptionListeners.forEach { it.onSubscriptionPurchased(info) }
                    else -> purchaseListeners.forEach { it.onProductPurchased(info) }
                }
            }
        }
    }

    override fun hasProductDetails(sku: String) = productDetailsMap[sku] != null

    override fun launchPurchaseFlow(
        activity: Activity,
        sku: String,
        productType: String,
        offerToken: String?,
        onPurchase: (PurchaseInfo) -> Unit,
        onDismiss: (PurchaseInfo?, Int?) -> Unit
    ) {
        this.onPurchase = onPurchase
        this.onDismiss = onDismiss
        // Without the product's details (store not reached, unknown sku) no sheet opens: a dismissal.
        BillingFlowLauncher(productType, this, activity, { onDismiss(null, BillingResponseCode.ITEM_UNAVAILABLE) }, offerToken)
            .invoke(productDetailsMap[sku])
    }

    /** The offers' prices, read from the pricing phases as the paywalls show them. */
    private fun prices(product: ProductDetails): List<BillingProductInfo> {
        // For one-time offers at different prices, the highest is the shown price and the lowest
        // the discount, with the lowest offer's token. For example, 4990000 and 2990000 micros
        // give 4.99, discount 2.99, flag true. An empty offer list falls back to
        // oneTimePurchaseOfferDetails.
        if (product.productType != ProductType.SUBS) {
            val offers = product.oneTimePurchaseOfferDetailsList.orEmpty()
            val low = offers.minByOrNull { it.priceAmountMicros }
            val high = offers.maxByOrNull { it.priceAmountMicros }
            val single = product.oneTimePurchaseOfferDetails
            val discount = low != null && high != null && low.priceAmountMicros < high.priceAmountMicros
            val shown = if (discount) high else low
            return listOf(
                BillingProductInfo(
                    product.productId, product.title, product.description, null, low?.offerToken,
                    shown?.formattedPrice ?: single?.formattedPrice,
                    (shown?.priceAmountMicros ?: single?.priceAmountMicros)?.div(1_000_000.0),
                    if (discount) low!!.formattedPrice else null,
                    if (discount) low!!.priceAmountMicros / 1_000_000.0 else null,
                    null, discount, false, "", shown?.priceCurrencyCode ?: single?.priceCurrencyCode
                )
            )
        }
        return product.subscriptionOfferDetails.orEmpty().map { offer ->
            var base: ProductDetails.PricingPhase? = null
            var intro: ProductDetails.PricingPhase? = null
            var trial: ProductDetails.PricingPhase? = null
            // Each phase takes its first matching rule: a zero price is the trial, a finite
            // recurring phase with cycles is the intro, an infinite recurring one is the base.
            // When several phases match the same rule, the last one wins.
            for (phase in offer.pricingPhases.pricingPhaseList) when {
                phase.priceAmountMicros == 0L -> trial = phase
                phase.billingCycleCount > 0 && phase.recurrenceMode == RecurrenceMode.FINITE_RECURRING -> intro = phase
                phase.recurrenceMode == RecurrenceMode.INFINITE_RECURRING -> base = phase
            }
            // A subscription offer with no trial gets an empty period string, not null.
            BillingProductInfo(
                product.productId, product.title, product.description, offer.basePlanId, offer.offerToken,
                base?.formattedPrice, base?.priceAmountMicros?.div(1_000_000.0),
                intro?.formattedPrice, intro?.priceAmountMicros?.div(1_000_000.0), intro?.billingCycleCount,
                intro != null, trial != null, trial?.billingPeriod ?: "", base?.priceCurrencyCode
            )
        }
    }
}
