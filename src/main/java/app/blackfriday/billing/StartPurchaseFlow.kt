/*
 * Starts the billing purchase screen for the product loaded by fetchProductDetails. It checks
 * network access, then that the billing client is ready, then that product details exist, showing
 * a toast and stopping at the first failure. Subscriptions also need an offer token. The purchase
 * result arrives later through the billing client's purchase listener, not here.
 */
package app.blackfriday.billing

import app.logging.Logger3
import app.pdf3.NetworkUtils
import app.ui.showCustomToast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.blackFirday.BlackFridayIapActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startPurchaseFlow(activity: BlackFridayIapActivity) {
    // Read on the caller's dispatcher before switching to the main thread.
    val internetAvailable = NetworkUtils.isInternetAvailable
    withContext(Dispatchers.Main) {
        if (!internetAvailable) {
            showCustomToast(activity, activity.getString(R.string.no_internet), true)
            return@withContext
        }
        if (!activity.billingClient.isReady) {
            showCustomToast(activity, activity.getString(R.string.error_generic), true)
            return@withContext
        }
        val details = activity.productDetails
        if (details == null) {
            showCustomToast(activity, activity.getString(R.string.error_generic), true)
            return@withContext
        }
        try {
            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
            if (details.productType == BillingClient.ProductType.SUBS) {
                // The token saved during fetchProductDetails wins; the first offer's token is only
                // a fallback, and a missing or empty token stops the flow.
                val token = activity.pendingText
                    ?: details.subscriptionOfferDetails?.firstOrNull()?.offerToken
                if (token.isNullOrEmpty()) {
                    showCustomToast(activity, activity.getString(R.string.error_generic), true)
                    return@withContext
                }
                productParams.setOfferToken(token)
            }
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productParams.build()))
                .build()
            activity.billingClient.launchBillingFlow(activity, flowParams)
        } catch (e: Exception) {
            Logger3.e(e)
            showCustomToast(activity, activity.getString(R.string.error_generic), true)
        }
    }
}
