/*
 * Keeps the splash paywall's price fields in step with the billing plans. processCoroutine
 * combines the repository's plan map with the view model's highlight flag into pairs and hands
 * each pair to SplashPricesCollector. The collector picks plans by product key according to the
 * paywall source and the flag, then writes their prices and trial lengths into the view model's
 * state. The call suspends while the combined flow keeps emitting.
 */
package app.events

import app.billing.BillingRepository
import app.billing.model.BillingPlan
import app.pdf3.parseDurationDays
import iap.overall.PaywallSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

suspend fun processCoroutine(request: BillingRepository, owner: SplashSubscriptionViewModel) {
    val billingRepositoryArg = request
    val splashSubscriptionViewModel = owner

    val _showHighlight = splashSubscriptionViewModel.showHighlight
    // Unchecked cast of the lambda object to the combiner type that combine expects, producing the
    // pair the collector reads.
    @Suppress("UNCHECKED_CAST")
    val coroutineBody = MapFlagSuspendLambda(3, null, 0)
        as suspend (Map<String, BillingPlan>, Boolean) -> Pair<Map<String, BillingPlan>, Boolean>
    // combine waits for a first value from both flows, then emits again whenever either one
    // changes, reusing the latest value of the other.
    combine(
        billingRepositoryArg.skuDetails,
        _showHighlight,
        coroutineBody,
    ).collect(SplashPricesCollector(splashSubscriptionViewModel))
}

/**
 * StateCollector's kind 0: the splash paywall's prices from the loaded plans, paired with whether
 * the paywall was opened from the splash.
 */
class SplashPricesCollector(private val viewModel: SplashSubscriptionViewModel) :
    FlowCollector<Pair<Map<String, BillingPlan>, Boolean>> {
    override suspend fun emit(value: Pair<Map<String, BillingPlan>, Boolean>) {
        val (packageMap, fromSplash) = value
        // The intent-flow source switches the three main plans from splash keys to onboarding
        // keys; for example, monthly reads monthly_onboarding_sub instead of monthly_splash_0.
        val isIntentFlow = viewModel.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW

        val monthlyPlan = packageMap[
            if (isIntentFlow) "monthly_onboarding_sub" else "monthly_splash_0"
        ]
        val yearlyPlan = packageMap[
            if (isIntentFlow) "annual_onboarding_sub" else "annual_splash_sub"
        ]
        val weeklyPlan = packageMap[
            if (isIntentFlow) "weekly_onboarding_sub" else "weekly_splash_sub"
        ]
        // When fromSplash is true, the popup key is the splash one unless the source is ONBOARDING
        // or the intent flow, and both of those take the onboarding key; when it is false, the
        // main popup key is used regardless of source.
        val popupMonthlyPlan = if (fromSplash) {
            packageMap[
                if (viewModel.paywallSource != PaywallSource.ONBOARDING && !isIntentFlow) "monthly_splash_sub_20percent_popup" else "monthly_onboarding_sub_20percent_popup"
            ]
        } else {
            packageMap["monthly_main_sub_20percent_popup"]
        }
        val popupYearlyPlan = if (fromSplash) {
            packageMap[
                if (viewModel.paywallSource != PaywallSource.ONBOARDING && !isIntentFlow) "annual_splash_sub_20percent_popup" else "annual_onboarding_sub_20percent_popup"
            ]
        } else {
            packageMap["annual_main_sub_20percent_popup"]
        }
        val state = viewModel.state
        val current = state.value
        // Each field falls back to its current value when the plan key is absent or the plan lacks
        // that data, so a partial map updates only the fields it has. Prices drop a trailing .00,
        // so 4.00 becomes 4 while 4.50 stays; blank trial periods are ignored; popup cycle counts
        // are taken only from plans with an intro offer.
        state.value = current.copy(
            monthlyPrice = monthlyPlan?.standardPriceFormatted?.removeSuffix(".00")
                ?: state.value.monthlyPrice,
            monthlyTrialDays = monthlyPlan?.trialDays?.takeIf { !it.isBlank() }
                ?.let { parseDurationDays(it) } ?: state.value.monthlyTrialDays,
            annualPrice = yearlyPlan?.standardPriceFormatted?.removeSuffix(".00")
                ?: state.value.annualPrice,
            annualTrialDays = yearlyPlan?.trialDays?.takeIf { !it.isBlank() }
                ?.let { parseDurationDays(it) } ?: state.value.annualTrialDays,
            weeklyPrice = weeklyPlan?.standardPriceFormatted?.removeSuffix(".00")
                ?: state.value.weeklyPrice,
            weeklyTrialDays = weeklyPlan?.trialDays?.takeIf { !it.isBlank() }
                ?.let { parseDurationDays(it) } ?: state.value.weeklyTrialDays,
            monthlyPopupDiscountPrice = popupMonthlyPlan?.introPriceFormatted?.removeSuffix(
                ".00"
            ) ?: state.value.monthlyPopupDiscountPrice,
            monthlyPopupRegularPrice = popupMonthlyPlan?.standardPriceFormatted?.removeSuffix(
                ".00"
            ) ?: state.value.monthlyPopupRegularPrice,
            monthlyPopupCycleCount = popupMonthlyPlan?.takeIf { it.hasIntroOffer }?.billingCycleCount
                ?: state.value.monthlyPopupCycleCount,
            monthlyPopupTrialDays = popupMonthlyPlan?.trialDays?.takeIf { !it.isBlank() }
                ?.let { parseDurationDays(it) } ?: state.value.monthlyPopupTrialDays,
            yearlyPopupDiscountPrice = popupYearlyPlan?.introPriceFormatted?.removeSuffix(
                ".00"
            ) ?: state.value.yearlyPopupDiscountPrice,
            yearlyPopupRegularPrice = popupYearlyPlan?.standardPriceFormatted?.removeSuffix(
                ".00"
            ) ?: state.value.yearlyPopupRegularPrice,
            yearlyPopupCycleCount = popupYearlyPlan?.takeIf { it.hasIntroOffer }?.billingCycleCount
                ?: state.value.yearlyPopupCycleCount,
            yearlyPopupTrialDays = popupYearlyPlan?.trialDays?.takeIf { !it.isBlank() }
                ?.let { parseDurationDays(it) } ?: state.value.yearlyPopupTrialDays
        )
    }
}
