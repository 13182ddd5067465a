/*
 * Bundles the onboarding purchase screen's state as one immutable value: the chosen plan and
 * second offer type, trial flags with day counts, preformatted price strings, and popup discount
 * details. Updates come from copy, which yields a new instance.
 */
package app.onboarding

import app.pdf3.PlanType

/**
 * Every field has a default, so a no-argument instance starts with the monthly plan selected and
 * all counts at zero. Nothing here ties a trial flag to its day count, so a true flag with zero
 * days can occur.
 */
data class OnboardingSharedState(
    val variantId: Int = 2,
    val featureName: String = "iap_on_boarding_activity",
    val selectedPlan: PlanType = PlanType.MONTH,
    val onboardingSecondOfferType: PlanType = PlanType.INAPP,
    val trialChecked: Boolean = false,
    val hasWeeklyTrial: Boolean = false,
    val hasMonthlyTrial: Boolean = false,
    val hasYearlyTrial: Boolean = false,
    val weeklyTrialDays: Int = 0,
    val monthlyTrialDays: Int = 0,
    val yearlyTrialDays: Int = 0,
    val weeklyPriceValue: String = "",
    val weeklyNoTrialPriceValue: String = "",
    val monthlyPriceValue: String = "",
    val monthlyNoTrialPriceValue: String = "",
    val yearlyPriceValue: String = "",
    val yearlyNoTrialPriceValue: String = "",
    val yearlyOriginalPriceFormatted: String = "",
    val inAppPriceValue: String = "",
    val yearlyPopupDiscountPrice: String = "",
    val yearlyPopupRegularPrice: String = "",
    val yearlyPopupCycleCount: Int = 0,
    val yearlyPopupTrialDays: Int = 0,
    val monthlyPopupDiscountPrice: String = "",
    val monthlyPopupRegularPrice: String = "",
    val monthlyPopupCycleCount: Int = 0,
    val monthlyPopupTrialDays: Int = 0,
    val isDiscountedOffer: Boolean = false,
)
