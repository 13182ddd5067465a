/*
 * Holds what the home subscription screen shows: the chosen plan, the price texts, and the trial
 * and popup cycle numbers for each plan.
 */
package app.subscription

import app.pdf3.PlanType as SubscriptionPlan

/**
 * Strings start empty and counts start at zero until the view model fills them.
 */
data class HomeSubscriptionState(
    val featureName: String,
    val selectedPlan: SubscriptionPlan,
    val isDiscountedOffer: Boolean,
    val monthlyPrice: String,
    val monthlyTrialDays: Int,
    val yearlyPrice: String,
    val yearlyTrialDays: Int,
    val yearlyPerMonthHintPrice: String,
    val yearlyPerMonthHintCurrency: String,
    val inAppPrice: String,
    val monthlyPopupDiscountPrice: String,
    val monthlyPopupRegularPrice: String,
    val monthlyPopupCycleCount: Int,
    val monthlyPopupTrialDays: Int,
    val yearlyPopupDiscountPrice: String,
    val yearlyPopupRegularPrice: String,
    val yearlyPopupCycleCount: Int,
    val yearlyPopupTrialDays: Int,
)
