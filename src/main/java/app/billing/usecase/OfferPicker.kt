package app.billing.usecase

import com.android.billingclient.api.ProductDetails

/** Returns the offer holding the lowest-priced pricing phase, or null when there are no offers. */
fun cheapestOffer(
    offerDetails: List<ProductDetails.SubscriptionOfferDetails>,
): ProductDetails.SubscriptionOfferDetails? {
    if (offerDetails.isEmpty()) return null
    // Returned as is when no offer has any pricing phase.
    var best = offerDetails[0]
    var bestPrice = Long.MAX_VALUE
    for (offer in offerDetails) {
        for (phase in offer.pricingPhases.pricingPhaseList) {
            // Strict comparison, so on equal prices the earlier offer wins.
            if (phase.priceAmountMicros < bestPrice) {
                bestPrice = phase.priceAmountMicros
                best = offer
            }
        }
    }
    return best
}
