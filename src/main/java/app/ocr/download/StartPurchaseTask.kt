/*
 * Starts a billing purchase for the activity's popup SKU. A lifetime popup buys it as a one-time
 * in-app product; otherwise it is bought as a subscription, using the offer token cached in the
 * repository's prices.
 */
package app.ocr.download

import app.ocr.billing.BillingUpdate
import app.ui.AppUtils
import com.obmeren.ocr.activity.ui.OcrActivity

class StartPurchaseTask(private val activity: OcrActivity) {
    suspend operator fun invoke() {
        if (activity.isLifetimePopup) {
            val repository = activity.billingRepository
            val sku = activity.popupSku
            // The outcome goes to the manager: its in-app callback here, its subscription one below.
            val client = repository.purchaseService.get()
            // If the client has no product details for the SKU, a BillingUpdate with null is
            // emitted instead of opening the purchase screen.
            if (!client.hasProductDetails(sku)) {
                repository.purchaseEventFlow.tryEmit(BillingUpdate(null))
            } else {
                client.launchPurchaseFlow(activity, sku, "inapp", null, repository::onProductPurchased, repository::onPurchaseDismissed)
            }
        } else {
            val offerToken = activity.billingRepository.prices.value[activity
                .popupSku]?.offerIdToken
            // With no cached price or offer token for the SKU the task stops here; the toast text
            // is that literal key string, not a resource.
            if (offerToken == null) {
                AppUtils.showCustomToast(activity, "google_services_not_ready", true)
                return
            }
            val repository = activity.billingRepository
            val sku = activity.popupSku
            val client = repository.purchaseService.get()
            if (!client.hasProductDetails(sku)) {
                repository.purchaseEventFlow.tryEmit(BillingUpdate(null))
            } else {
                client.launchPurchaseFlow(activity, sku, "subs", offerToken, repository::onSubscriptionPurchased, repository::onPurchaseDismissed)
            }
        }
    }
}
