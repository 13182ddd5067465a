/*
 * Launches a purchase flow for a product once its details arrive, or runs a fallback when they are
 * null. It chooses an offer token by product type, builds the billing flow parameters for the
 * single product, and starts the flow on the supplied activity through the helper's billing
 * client.
 */
package app.events3

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.ProductDetails

class BillingFlowLauncher(
    val productType: String,
    val billingHelper: BillingFlowClient,
    val activity: Activity,
    val onFallback: Function0<Unit>,
    val offerToken: String?
) : Function1<ProductDetails?, Unit> {
    override fun invoke(productDetails: ProductDetails?) {
        if (productDetails != null) {
            val productDetailsParamsList = ArrayList<ProductDetailsParams>()
            val productDetailsParams = ProductDetailsParams.newBuilder().setProductDetails(productDetails)
            // Product types other than "subs" and "inapp" get no offer token.
            when (productType) {
                "subs" -> {
                    val subscriptionOfferDetails = productDetails.subscriptionOfferDetails
                    // If the requested token matches no offer, or the offer list is null, this
                    // falls back to the first offer. For example, with offers "a" and "b" and a
                    // requested "c", the index becomes 0 and "a" is used.
                    var indexOfFirst =
                        subscriptionOfferDetails?.indexOfFirst { it.offerToken == offerToken } ?: -1
                    if (indexOfFirst < 0) {
                        indexOfFirst = 0
                    }
                    // If the offer list is empty, getOrNull returns null and no offer token is
                    // set.
                    productDetails.subscriptionOfferDetails?.getOrNull(indexOfFirst)
                        ?.let { subscriptionOfferDetails1 ->
                            subscriptionOfferDetails1.offerToken.let { productDetailsParams.setOfferToken(it) }
                        }
                }

                "inapp" -> {
                    val oneTimePurchaseOfferDetailsList =
                        productDetails.oneTimePurchaseOfferDetailsList
                    // Picks the cheapest one-time offer. For example, 990000 micros wins over
                    // 1990000. If there is no offer, no token is set.
                    val selectedOffer = oneTimePurchaseOfferDetailsList?.minByOrNull { it.priceAmountMicros }
                    selectedOffer?.offerToken?.let { productDetailsParams.setOfferToken(it) }
                }
            }

            productDetailsParamsList.add(productDetailsParams.build())
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList).build()

            billingHelper.mBillingClient.launchBillingFlow(activity, billingFlowParams)
        } else {
            // Null details skip the billing flow entirely and hand control to onFallback.
            Log.d("GoogleBillingService", "productDetails: $productDetails")
            onFallback.invoke()
        }
    }
}
