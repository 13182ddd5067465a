package app.iap4

import app.pdf3.PlanType

/**
 * Price strings stay empty when a product is missing from the billing map. By default YEAR is
 * selected and trialChecked is on, while every has*Trial flag starts false.
 */
data class IapMain2State(
    val variantId: Int = 2,
    val featureName: String = "iap_main2_activity",
    val fromSplash: Boolean = false,
    val selectedPlan: PlanType = PlanType.YEAR,
    val isDiscountedOffer: Boolean = false,
    val trialChecked: Boolean = true,
    val hasWeeklyTrial: Boolean = false,
    val hasMonthlyTrial: Boolean = false,
    val hasYearlyTrial: Boolean = false,
    val weeklyPrice: String = "",
    val weeklyNoTrialPrice: String = "",
    val monthlyPrice: String = "",
    val monthlyNoTrialPrice: String = "",
    val yearlyPrice: String = "",
    val yearlyNoTrialPrice: String = "",
    val lifetimePrice: String = "",
    val weeklyTrialDays: Int = 0,
    val monthlyTrialDays: Int = 0,
    val yearlyTrialDays: Int = 0,
    val monthlyPopupDiscountPrice: String = "",
    val monthlyPopupRegularPrice: String = "",
    val monthlyPopupCycleCount: Int = 0,
    val monthlyPopupTrialDays: Int = 0,
    val yearlyPopupDiscountPrice: String = "",
    val yearlyPopupRegularPrice: String = "",
    val yearlyPopupCycleCount: Int = 0,
    val yearlyPopupTrialDays: Int = 0,
) {
    /** Whether the store's plans have loaded, that is, a plan's price is known. */
    val productsAvailable: Boolean
        get() = listOf(weeklyPrice, monthlyPrice, yearlyPrice, lifetimePrice).any { it.isNotBlank() }

    /** Whether [plan] is bought with a trial (the collectors' R8 `g_2.F`): the switch is on and the plan has one. */
    fun hasTrial(plan: PlanType): Boolean = trialChecked && when (plan) {
        PlanType.WEEKLY -> hasWeeklyTrial
        PlanType.MONTH -> hasMonthlyTrial
        PlanType.YEAR -> hasYearlyTrial
        PlanType.INAPP -> false
    }

    /** The price shown for [plan] (the R8 `g_2.x`): the trial plan's price while a trial applies, else the plain one. */
    fun price(plan: PlanType): String = when (plan) {
        PlanType.WEEKLY -> if (hasTrial(plan)) weeklyPrice else weeklyNoTrialPrice
        PlanType.MONTH -> if (hasTrial(plan)) monthlyPrice else monthlyNoTrialPrice
        PlanType.YEAR -> if (hasTrial(plan)) yearlyPrice else yearlyNoTrialPrice
        PlanType.INAPP -> lifetimePrice
    }
}
