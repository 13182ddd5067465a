/*
 * Bridges the billing client to coroutine flows. Construction builds a BillingClientHolder from an
 * OcrActivity's application context with fixed in-app and subscription product ids, then registers
 * this object for its purchase, subscription and connection callbacks. Purchase callbacks become
 * BillingState events on billingEvents, and loaded prices replace the map exposed as prices.
 */
package app.ocr.billing

import app.events3.BillingClientHolder
import app.events3.BillingProductInfo
import app.events3.ConnectionListener
import app.events3.PurchaseInfo
import app.events3.PurchaseServiceListener
import app.events3.SubscriptionServiceListener
import com.android.billingclient.api.BillingClient
import com.obmeren.ocr.activity.ui.OcrActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class OcrBillingManager(context: OcrActivity) :
    PurchaseServiceListener,
    SubscriptionServiceListener,
    ConnectionListener {

    /**
     * SupervisorJob keeps one failed launch from cancelling later ones, and Main.immediate runs at
     * once when already on the main thread.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate
    )

    private val purchaseEvents = MutableStateFlow<Map<String, OcrBillingPlan>>(emptyMap())
    val prices: StateFlow<Map<String, OcrBillingPlan>> = purchaseEvents


    /**
     * With no subscribers, an emitted event is dropped. With subscribers, tryEmit returns false
     * and loses the event once eight events wait unread.
     */
    val purchaseEventFlow = MutableSharedFlow<BillingState>(extraBufferCapacity = 8)
    val billingEvents: SharedFlow<BillingState> = purchaseEventFlow

    val purchaseService = BillingClientHolder(
        context.applicationContext,
        listOf(
            "life_time_splash_in_app_purchase",
            "remove_ads_7_days_inter_close",
            "remove_ads_one_time_purchase_inter_close",
        ),
        emptyList(),
        listOf(
            "monthly_discounted",
            "weekly_main_sub",
            "monthly_main_sub",
            "annual_main_sub",
        ),
    )

    init {
        // Register for purchase, subscription and connection callbacks
        purchaseService.get().purchaseListeners.add(this)
        purchaseService.get().subscriptionListeners.add(this)
        purchaseService.get().connectionListeners.add(this)
    }

    override fun onProductPurchased(purchaseInfo: PurchaseInfo) {
        purchaseEventFlow.tryEmit(Purchased(purchaseInfo))

    }

    override fun onPurchaseDismissed(purchaseInfo: PurchaseInfo?, code: Int?) {
        // emit runs inside a launched coroutine so it can wait for buffer room instead of failing
        // like tryEmit. A null code falls through to BillingUpdate(null).
        scope.launch {
            when (code) {
                BillingClient.BillingResponseCode.USER_CANCELED -> purchaseEventFlow.emit(
                    UserCanceled
                )

                else -> purchaseEventFlow.emit(BillingUpdate(code))
            }
        }
    }

    /**
     * A lost connection is not forwarded to billingEvents.
     */
    override fun onConnectionLost() {
        return
    }

    /**
     * Restored, verified and newly bought purchases all emit Purchased, so collectors cannot tell
     * them apart by event type.
     */
    override fun onPurchaseRestored(purchaseInfo: PurchaseInfo) {
        purchaseEventFlow.tryEmit(Purchased(purchaseInfo))
    }

    override fun onPurchaseVerified(purchaseInfo: PurchaseInfo) {
        purchaseEventFlow.tryEmit(Purchased(purchaseInfo))
    }

    override fun onIapPricesLoaded(iapKeyPrices: Map<String, List<BillingProductInfo>>) {
        // linkedMapOf keeps the plans in the iteration order of iapKeyPrices.
        val result: MutableMap<String, OcrBillingPlan> = linkedMapOf()

        iapKeyPrices.forEach { (key, products) ->
            val firstProduct = products.firstOrNull()
            result[key] = OcrBillingPlan(
                sku = key,
                standardPriceFormatted = firstProduct?.standardPriceFormatted,
                offerIdToken = firstProduct?.offerToken,
            )
        }

        // The whole map is replaced, and StateFlow skips the update when the new map equals the
        // current one.
        purchaseEvents.value = result

    }

    /**
     * Response codes are not turned into events here; only dismissals report a code.
     */
    override fun onBillingResponse(responseCode: Int, isReady: Boolean) {
        return
    }

    override fun onSubscriptionPurchased(purchaseInfo: PurchaseInfo) {
        purchaseEventFlow.tryEmit(Purchased(purchaseInfo))
    }
}
