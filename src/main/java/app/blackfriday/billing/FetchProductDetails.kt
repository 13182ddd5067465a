/*
 * Loads the product's billing details and fills the Black Friday offer screen with them. A
 * subscription product is looked up first, and a one-time product only when that returns null. The
 * result is then applied on the main thread. The details and the first offer token are stored on
 * the activity, where startPurchaseFlow later reads them. The screen then shows two prices with
 * the banner, hides the banner, or shows an error toast when nothing was found.
 */
package app.blackfriday.billing

import app.logging.Logger3
import app.ui.showCustomToast
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.blackFirday.BlackFridayIapActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

suspend fun fetchProductDetails(activity: BlackFridayIapActivity) {
    val details =
        activity.queryProductDetails(BillingClient.ProductType.SUBS)
            ?: activity.queryProductDetails(BillingClient.ProductType.INAPP)
    withContext(Dispatchers.Main) {
        if (details != null) {
            activity.productDetails = details
            // Stays null for one-time products, since they carry no subscription offers.
            activity.pendingText =
                details.subscriptionOfferDetails?.firstOrNull()?.offerToken
            when (details.productType) {
                BillingClient.ProductType.INAPP -> {
                    val offer = details.oneTimePurchaseOfferDetails
                    if (offer != null) {
                        activity.source = offer.formattedPrice
                        // The shown original price is twice the real one: 4,990,000 micros becomes
                        // 9,980,000, divided by a million gives 9.98, and with no fraction digits
                        // it prints as $10 for USD.
                        val discountMicros = offer.priceAmountMicros * 2.0
                        val formatted = try {
                            val nf = NumberFormat.getCurrencyInstance(Locale.US).apply {
                                maximumFractionDigits = 0
                                minimumFractionDigits = 0
                                if (!offer.priceCurrencyCode.isNullOrEmpty()) {
                                    currency = Currency.getInstance(offer.priceCurrencyCode)
                                }
                            }
                            nf.format(discountMicros / 1_000_000.0)
                        } catch (e: Exception) {
                            Logger3.e(e)
                            ""
                        }
                        activity.setBannerVisible(true)
                        (activity.binding.priceText as TextView).text = activity.getString(R.string.offer_value, activity.source)
                        (activity.binding.originalPriceText as TextView).text = activity.getString(R.string.offer_value, formatted)
                    } else {
                        activity.setBannerVisible(false)
                    }
                }
                BillingClient.ProductType.SUBS -> {
                    val phases = details.subscriptionOfferDetails
                        ?.firstOrNull()
                        ?.pricingPhases
                        ?.pricingPhaseList.orEmpty()
                    if (phases.isNotEmpty()) {
                        val first = phases.first()
                        // With one phase, both fields show the same price and the banner stays
                        // hidden; with a trial phase followed by a base phase, the first is the
                        // offer and the second the regular price.
                        val second = phases.getOrNull(1) ?: first
                        activity.setBannerVisible(phases.size > 1)
                        (activity.binding.priceText as TextView).text = activity.getString(R.string.offer_value, first.formattedPrice)
                        (activity.binding.originalPriceText as TextView).text = activity.getString(R.string.offer_value, second.formattedPrice)
                    } else {
                        activity.setBannerVisible(false)
                    }
                }
            }
        } else {
            showCustomToast(activity, activity.getString(R.string.error_generic), true)
        }
    }
}
