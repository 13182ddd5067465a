package app.premium

import android.content.Context
import app.billing.model.OcrPlan
import app.pdf3.PlanType
import app.repository.BillingRepository

/** The upgrade popup's prices (the handler's R8 price builder, in no file): the price, an offer label, the regular price an offer strikes. */
data class PlanPrices(val price: String, val offerLabel: String?, val originalPrice: String?)

/**
 * The prices billing loaded for [planId], or else for the first product of [plan]'s period; with
 * none loaded (no store) the price is empty. An intro offer's price comes with the regular one.
 */
fun loadPlanPrices(context: Context, plan: OcrPlan, repository: BillingRepository, planId: String): PlanPrices {
    val type = when (plan) {
        OcrPlan.WEEKLY -> PlanType.WEEKLY
        OcrPlan.MONTHLY -> PlanType.MONTH
        OcrPlan.YEARLY -> PlanType.YEAR
        OcrPlan.LIFETIME -> PlanType.INAPP
    }
    val plans = repository.skuDetails.value
    val billingPlan = plans[planId] ?: plans.values.firstOrNull { it.planType == type } ?: return PlanPrices("", null, null)
    val intro = billingPlan.introPriceFormatted
    return if (billingPlan.hasIntroOffer && intro != null) PlanPrices(intro, null, billingPlan.standardPriceFormatted)
    else PlanPrices(billingPlan.standardPriceFormatted.orEmpty(), null, null)
}

/** A one-time purchase renews nothing, so the popup's renewal note is hidden for it. */
val OcrPlan.isNoteHidden: Boolean get() = this == OcrPlan.LIFETIME
