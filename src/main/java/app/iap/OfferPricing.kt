package app.iap

import android.content.Context
import android.graphics.Paint
import android.view.View
import app.ui.binding.ShimmerButtonBinding
import com.android.billingclient.api.ProductDetails
import java.util.Locale

/**
 * The promotional offers' prices (missing; named by the home gift offer's dialogs, the result-screen
 * banner and Home's offer float): the plan a remote-config plan string names, and the prices a
 * product's details give for it.
 */
enum class OfferBillingPlan { WEEKLY, MONTHLY, ANNUAL, LIFETIME }

/** The plan a remote-config plan string names; unrecognised, blank or missing strings are ANNUAL (as findProductDetails reads them). */
fun parseBillingPlan(planType: String?): OfferBillingPlan = when (planType?.trim()?.lowercase(Locale.ROOT)) {
    "weekly", "week", "w" -> OfferBillingPlan.WEEKLY
    "monthly", "month", "m" -> OfferBillingPlan.MONTHLY
    "lifetime", "life_time", "onetime", "one_time", "inapp" -> OfferBillingPlan.LIFETIME
    else -> OfferBillingPlan.ANNUAL
}

/** The offer dialogs' two prices: the regular one, struck through, and the offer's. */
data class PromotionalOfferPriceLabels(val strikePrice: String, val offerPrice: String)

/**
 * A subscription's first offer: its first pricing phase is the offer price and its last the regular
 * price; a one-time product has only its price, nothing struck through.
 */
fun createPromotionalOfferPriceLabels(
    context: Context,
    details: ProductDetails,
    isSubscription: Boolean,
    plan: OfferBillingPlan,
): PromotionalOfferPriceLabels {
    if (!isSubscription || plan == OfferBillingPlan.LIFETIME) {
        return PromotionalOfferPriceLabels("", details.oneTimePurchaseOfferDetails?.formattedPrice.orEmpty())
    }
    val phases = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList.orEmpty()
    return PromotionalOfferPriceLabels(phases.lastOrNull()?.formattedPrice.orEmpty(), phases.firstOrNull()?.formattedPrice.orEmpty())
}

/** The price an offer chip or banner shows for a product and whether it is a subscription; null when the details hold none. */
fun resolveDisplayPrice(product: Pair<ProductDetails, Boolean>): String? =
    if (product.second) product.first.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
    else product.first.oneTimePurchaseOfferDetails?.formattedPrice

/**
 * The offer dialog's prices: the regular one struck through (hidden when there is none, as for a
 * one-time product) and the offer's.
 */
fun bindStrikeAndOfferLabels(binding: ShimmerButtonBinding, labels: PromotionalOfferPriceLabels) {
    binding.tvStrikePrice.text = labels.strikePrice
    binding.tvStrikePrice.paintFlags = binding.tvStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    binding.tvStrikePrice.visibility = if (labels.strikePrice.isEmpty()) View.GONE else View.VISIBLE
    binding.tvOfferPrice.text = labels.offerPrice
}

/** Variant B's prices ([bindStrikeAndOfferLabels]). */
fun bindStrikeAndOfferLabelsToImages(binding: ShimmerButtonBinding, labels: PromotionalOfferPriceLabels) =
    bindStrikeAndOfferLabels(binding, labels)

/** Variant C's prices ([bindStrikeAndOfferLabels]). */
fun bindStrikeAndOfferLabelsToImageHolder(binding: ShimmerButtonBinding, labels: PromotionalOfferPriceLabels) =
    bindStrikeAndOfferLabels(binding, labels)
