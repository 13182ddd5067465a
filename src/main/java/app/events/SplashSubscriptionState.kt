/*
 * Holds the paywall screen's data as one immutable value: the variant, its origin, the logged
 * screen name, the chosen plan, discount flags, and display strings for regular and popup prices
 * with their trial days and cycle counts. Changes are made with copy(). The generated equals
 * compares every field, so a StateFlow holding this value drops updates that change nothing.
 */
package app.events

import app.pdf3.PlanType

/**
 * The defaults describe a screen before setup: the MONTH plan, no discount, zero counts and empty
 * price strings.
 */
data class SplashSubscriptionState(
    val variantId: Int = 1,
    val fromSplash: Boolean = false,
    val featureName: String = "splash_subscription_screen",
    val selectedPlan: PlanType = PlanType.MONTH,
    val isDiscountedOffer: Boolean = false,
    val isFromDiscountPopup: Boolean = false,
    val discountPopupName: String = "",
    val monthlyPrice: String = "",
    val monthlyTrialDays: Int = 0,
    val annualPrice: String = "",
    val annualTrialDays: Int = 0,
    val weeklyPrice: String = "",
    val weeklyTrialDays: Int = 0,
    val monthlyPopupDiscountPrice: String = "",
    val monthlyPopupRegularPrice: String = "",
    val monthlyPopupCycleCount: Int = 0,
    val monthlyPopupTrialDays: Int = 0,
    val yearlyPopupDiscountPrice: String = "",
    val yearlyPopupRegularPrice: String = "",
    val yearlyPopupCycleCount: Int = 0,
    val yearlyPopupTrialDays: Int = 0,
){
    /**
     * Prints every field in declaration order, in the same form as the generated toString.
     */
    override fun toString(): String {
        return "SplashSubscriptionState(variantId=$variantId, fromSplash=$fromSplash, featureName=$featureName, selectedPlan=$selectedPlan, isDiscountedOffer=$isDiscountedOffer, isFromDiscountPopup=$isFromDiscountPopup, discountPopupName=$discountPopupName, monthlyPrice=$monthlyPrice, monthlyTrialDays=$monthlyTrialDays, annualPrice=$annualPrice, annualTrialDays=$annualTrialDays, weeklyPrice=$weeklyPrice, weeklyTrialDays=$weeklyTrialDays, monthlyPopupDiscountPrice=$monthlyPopupDiscountPrice, monthlyPopupRegularPrice=$monthlyPopupRegularPrice, monthlyPopupCycleCount=$monthlyPopupCycleCount, monthlyPopupTrialDays=$monthlyPopupTrialDays, yearlyPopupDiscountPrice=$yearlyPopupDiscountPrice, yearlyPopupRegularPrice=$yearlyPopupRegularPrice, yearlyPopupCycleCount=$yearlyPopupCycleCount, yearlyPopupTrialDays=$yearlyPopupTrialDays)"
    }
}
