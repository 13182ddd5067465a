package app.events3

/**
 * Prices of one offer of a product: a subscription gives one entry per offer, a one-time product one
 * entry (its cheapest offer, shown as a discount from the dearest when they differ).
 */
data class BillingProductInfo(
    val productId: String,
    val title: String?,
    val description: String?,
    val basePlanId: String?,
    val offerToken: String?,
    val standardPriceFormatted: String?,
    val standardPriceAmount: Double?,
    val introPriceFormatted: String?,
    val introPriceAmount: Double?,
    val introCycleCount: Int?,
    val hasIntroOffer: Boolean,
    val hasFreeTrial: Boolean,
    /** The free-trial phase's billing period (ISO 8601, e.g. "P3D"); empty without a trial. */
    val billingPeriod: String,
    val currencyCode: String?,
)
