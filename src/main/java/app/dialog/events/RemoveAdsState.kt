/*
 * Immutable snapshot of the remove-ads screen: chosen plan, feature label, formatted prices, trial
 * info and readiness.
 */
package app.dialog.events

import app.pdf3.PlanType

data class RemoveAdsState(
    val selectedPlan: PlanType,
    val featureName: String,
    val weeklyPriceFormatted: String,
    val weeklyTrialDays: Int,
    val hasWeeklyTrial: Boolean,
    val lifetimePriceFormatted: String,
    val isReady: Boolean
)
