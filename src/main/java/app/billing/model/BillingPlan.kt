/*
 * Holds one purchasable plan's SKU, type, display text and prices, keeping the formatted and
 * numeric standard and intro prices apart, plus trial and offer details.
 */
package app.billing.model

import app.pdf3.PlanType

data class BillingPlan(
    val sku: String,
    val planType: PlanType,
    val title: String?,
    val description: String?,
    val standardPriceFormatted: String?,
    val standardPrice: Double?,
    val introPriceFormatted: String?,
    val introPrice: Double?,
    val billingCycleCount: Int?,
    val hasIntroOffer: Boolean,
    val hasFreeTrial: Boolean,
    val trialDays: String,
    val priceCurrencyCode: String?,
    val basePlanId: String?,
    val offerIdToken: String?,
)
