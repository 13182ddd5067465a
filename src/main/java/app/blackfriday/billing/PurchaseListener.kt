/*
 * Reacts to purchase results from the billing flow and reports success to the activity. A
 * purchased item that is not yet acknowledged is acknowledged through the activity's billing
 * client, with this same object as the listener. Success is then reported only once the
 * acknowledgement comes back OK. Items already acknowledged or already owned count as success at
 * once.
 */
package app.blackfriday.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.syneza.cam.scanner.free.activity.blackFirday.BlackFridayIapActivity
import app.logging.Logger3

class PurchaseListener(val activity: BlackFridayIapActivity) :
    PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            activity.onPurchaseSuccess()
        } else {
            Logger3.e("Acknowledge failed: ${billingResult.debugMessage}")
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        val result = billingResult.responseCode
        when (result) {
            BillingClient.BillingResponseCode.OK -> {
                // Only PURCHASED items are handled, so pending purchases are skipped, and
                // onPurchaseSuccess can run once for each matching item in the list.
                purchases?.forEach { purchase ->
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged) {
                            acknowledgePurchase(purchase.purchaseToken)
                        } else {
                            activity.onPurchaseSuccess()
                        }
                    }
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // A cancelled purchase needs no handling
            }

            // Treated the same as a completed purchase.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                activity.onPurchaseSuccess()
            }

            else -> {
                // Other codes are only logged, and the user sees no message here.
                Logger3.e("Purchase failed: ${billingResult.debugMessage}")
            }
        }
    }

    private fun acknowledgePurchase(purchaseToken: String) {
        val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        activity.billingClient.acknowledgePurchase(acknowledgeParams, this)
    }
}
