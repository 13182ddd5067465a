package app.ocr.download

import app.events3.BillingFlowClient
import app.ocr.billing.BillingUpdate
import app.ocr.billing.BillingPurchaseListener
import app.ui.AppUtils
import com.obmeren.ocr.activity.ui.OcrActivity

/**
 * Lifetime popups buy a one-time "inapp" product. Otherwise this buys a subscription, which needs
 * an offer token from the loaded prices.
 */
class StartPurchaseTask(private val activity: OcrActivity) {
    suspend operator fun invoke() {
        if (activity.isLifetimePopup) {
            val repository = activity.billingRepository
            val sku = activity.popupSku
            // The second listener argument is 0 for the in-app flow and 1 for subscriptions.
            val listener = BillingPurchaseListener(repository, 0)
            val client = repository.clientHolder.get() as BillingFlowClient
            // Without product details, BillingUpdate(null) is emitted instead of launching, so
            // observers still receive a result.
            if (!client.hasProductDetails(sku)) {
                repository.purchaseUpdates.tryEmit(BillingUpdate(null))
            } else {
                client.launchPurchaseFlow(activity, sku, "inapp", null, listener)
            }
        } else {
            val offerToken = activity.billingRepository.prices.value[activity
                .popupSku]?.offerIdToken
            // No offer token for popupSku stops the purchase here, with a toast.
            if (offerToken == null) {
                AppUtils.showCustomToast(activity, "google_services_not_ready", true)
                return
            }
            val repository = activity.billingRepository
            val sku = activity.popupSku
            val listener = BillingPurchaseListener(repository, 1)
            val client = repository.clientHolder.get() as BillingFlowClient
            if (!client.hasProductDetails(sku)) {
                repository.purchaseUpdates.tryEmit(BillingUpdate(null))
            } else {
                client.launchPurchaseFlow(activity, sku, "subs", offerToken, listener)
            }
        }
    }
}
