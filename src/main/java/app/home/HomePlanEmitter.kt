/*
 * Collects flow values for HomeActivity and branches on the constructor's kind. Kind 0 casts each
 * value to a map of product id to BillingPlan. It copies prices, intro-offer text, trial lengths
 * and product details into premiumViewModel and the billing state, then refreshes or hides the
 * home gift chip. Any other kind casts the value to a BillingOutcome and marks the user premium on
 * a purchase. A kind that does not match the flow's value type fails with a ClassCastException at
 * the cast.
 */
package app.home

import app.pdf3.parseDurationDays
import androidx.lifecycle.lifecycleScope
import app.billing.BillingRepository
import app.billing.model.BillingOutcome
import app.billing.model.BillingPlan
import app.billing.model.Failed
import app.billing.model.PurchasePending
import app.billing.model.PurchasedAcknowledged
import app.billing.model.Purchased
import app.billing.model.RemoveAdsAcknowledged
import app.billing.model.UserCancelled
import app.logging.logD
import app.util.onBillingPlanEntry
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.isAdsRemoved
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class HomePlanEmitter(
    private val activity: HomeActivity,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * The map cast checks only that the value is a Map; wrongly typed entries would fail later,
     * when a plan is read.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val value = value as Map<String, BillingPlan>
                // A trailing ".00" is dropped, so "$30.00" becomes "$30" while "$29.99" stays as
                // is; a missing key or null price leaves the previous field value untouched.
                value["annual_main_sub"]?.standardPriceFormatted?.removeSuffix(".00")?.let {
                    activity.premiumViewModel.lastDate = it
                }
                value["monthly_main_sub"]?.standardPriceFormatted?.removeSuffix(".00")?.let {
                    activity.premiumViewModel.lastMode = it
                }
                // Product details are fetched from BillingRepository by the same id, so
                // billingUseCase must be a BillingRepository or this cast throws.
                value["annual_exit_50percent_popup_sub"]?.let { plan ->
                    activity.premiumViewModel.yearlyProductDetails = (activity.billingUseCase as BillingRepository)
                        .getProductDetails("annual_exit_50percent_popup_sub")
                    val dealPriceStr = plan.introPriceFormatted?.removeSuffix(".00")
                    val fullPriceStr = plan.standardPriceFormatted?.removeSuffix(".00")
                    // Empty strings are skipped, so a blank price never overwrites a value stored
                    // earlier.
                    dealPriceStr?.takeIf { it.isNotEmpty() }?.let { activity.premiumViewModel.lastId = it }
                    fullPriceStr?.takeIf { it.isNotEmpty() }?.let { activity.premiumViewModel.lastPath = it }
                    // cycleCount is null when the plan has no intro offer, which skips building
                    // the promo sentence below.
                    val cycleCount = plan.takeIf { it.hasIntroOffer }?.billingCycleCount
                    // Example: a cycleCount of 1 picks the singular week word and 4 picks the
                    // plural; both prices must also be non-empty, or lastName keeps its earlier
                    // value.
                    if (cycleCount != null && cycleCount > 0 && !dealPriceStr.isNullOrEmpty() && !fullPriceStr.isNullOrEmpty()) {
                        val periodUnit = if (cycleCount == 1) activity.getString(R.string.main_activity_week) else activity.getString(R.string.main_activity_weeks)
                        activity.premiumViewModel.lastName =
                            activity.getString(R.string.main_activity_then_for_only_weeks, dealPriceStr, cycleCount, periodUnit, activity.getString(R.string.string_1), fullPriceStr)
                    }
                    // Blank trial text is ignored; otherwise parseDurationDays converts it and its
                    // result is stored in sortOrder.
                    plan.trialDays.takeIf { it.isBlank().not() }?.let { trialDaysStr ->
                        activity.premiumViewModel.sortOrder = parseDurationDays(trialDaysStr)
                    }
                }
                // Same steps as the annual popup plan, but with month words and the monthly
                // view-model fields.
                value["monthly_exit_50percent_popup_sub"]?.let { plan ->
                    activity.premiumViewModel.monthlyProductDetails = (activity.billingUseCase as BillingRepository)
                        .getProductDetails("monthly_exit_50percent_popup_sub")
                    val dealPriceStr = plan.introPriceFormatted?.removeSuffix(".00")
                    val fullPriceStr = plan.standardPriceFormatted?.removeSuffix(".00")
                    dealPriceStr?.takeIf { it.isNotEmpty() }?.let { activity.premiumViewModel.lastSize = it }
                    fullPriceStr?.takeIf { it.isNotEmpty() }?.let { activity.premiumViewModel.lastBucket = it }
                    val cycleCount = plan.takeIf { it.hasIntroOffer }?.billingCycleCount
                    if (cycleCount != null && cycleCount > 0 && !dealPriceStr.isNullOrEmpty() && !fullPriceStr.isNullOrEmpty()) {
                        val periodUnit = if (cycleCount == 1) activity.getString(R.string.app_settings_month) else activity.getString(R.string.app_settings_months)
                        activity.premiumViewModel.lastSource =
                            activity.getString(R.string.main_activity_then_for_only_months, dealPriceStr, cycleCount, periodUnit, activity.getString(R.string.string_1), fullPriceStr, activity.getString(2131952908))
                    }
                    plan.trialDays.takeIf { it.isBlank().not() }?.let { trialDaysStr ->
                        activity.premiumViewModel.selectedPage = parseDurationDays(trialDaysStr)
                    }
                }
                // Each floating-icon product is fetched only when its key is present, so an absent
                // key keeps the earlier billing-state value.
                if (value.containsKey("weekly_floating_icon_sub")) {
                    activity.getBillingState().weeklyFloating = (activity.billingUseCase as BillingRepository).getProductDetails("weekly_floating_icon_sub")
                }
                if (value.containsKey("monthly_floating_icon_sub")) {
                    activity.getBillingState().monthlyFloating = (activity.billingUseCase as BillingRepository).getProductDetails("monthly_floating_icon_sub")
                }
                if (value.containsKey("annual_floating_icon_sub")) {
                    activity.getBillingState().yearlyFloating = (activity.billingUseCase as BillingRepository).getProductDetails("annual_floating_icon_sub")
                }
                if (value.containsKey("lifetime_floating_icon_sub")) {
                    activity.getBillingState().lifetimeFloating = (activity.billingUseCase as BillingRepository).getProductDetails("lifetime_floating_icon_sub")
                }
                // Every entry, including those handled above, is also passed to
                // onBillingPlanEntry.
                value.forEach { productId, plan -> onBillingPlanEntry(productId, plan) }

                logD("HomeGift", "HomeGift refreshHomeGiftOfferChip observeBillingPlansForLegacyHomeState")

                // With a null binding, neither the chip refresh nor the hide runs.
                activity.binding?.let {
                    // The chip is refreshed in a new lifecycle coroutine only when all three
                    // checks return false; otherwise it is hidden with a reason string.
                    if (
                        com.bumptech.glide.e_2.h(activity).not() &&
                        activity.isAdsRemoved().not() &&
                        activity.isPremiumUser().not()
                    ) {
                        activity.lifecycleScope.launch { activity.refreshHomeGiftOfferChip() }
                    } else activity.hideHomeGiftOffer("refreshHomeGiftOfferChip first if")
                }


            }
            else -> {
                // Every outcome other than Purchased and PurchasedAcknowledged is deliberately
                // ignored.
                val value = value as BillingOutcome
                when (value) {
                    is Purchased -> {
                        // A new purchase also rebuilds the home banner, posted through
                        // runOnUiThread; an acknowledged purchase only sets premium.
                        HomeActivity.setUserPremium(activity)
                        activity.runOnUiThread { activity.initHomeBanner() }
                    }
                    is PurchasedAcknowledged -> {
                        HomeActivity.setUserPremium(activity)
                    }
                    is RemoveAdsAcknowledged,
                    UserCancelled,
                    is Failed,
                    PurchasePending,
                    -> Unit
                }
            }
        }
    }
}
