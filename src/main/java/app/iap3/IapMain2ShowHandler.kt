/*
 * Handles a request to leave the main paywall screen. For kind 0 it decides whether to show a
 * discount popup first or to close; any other kind makes the close button visible. The popup is
 * offered only while the close button is visible and when every eligibility test passes: the
 * planManager rule for the paywall source, a discount for the selected plan, not premium, and
 * non-empty prices. One of two dialog variants is chosen by discountLayoutVariant, with callbacks
 * built from IapMain2ClickAction and IapActionHandler kinds 0 and 1. The
 * planManager.splashPopupDismissed flag blocks a second showing until one of those handlers clears
 * it. When the popup is not eligible, a skip or count is recorded and onCloseRequested runs.
 */
package app.iap3

import android.app.Activity
import android.view.View
import app.pdf3.PlanType
import app.pdf3.showDiscountDialog
import app.util2.DiscountTimerDialog
import app.util6.AppUtils
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity
import com.hm.admanagerx.isPremium
import iap.overall.PaywallSource

/**
 * The activity is fixed at construction, while kind picks the behaviour on each call.
 */
class IapMain2ShowHandler(val activity: IapMain2Activity, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                // Input other than an Activity throws ClassCastException.
                input as Activity
                // While the close button is not visible, a kind-0 call does nothing.
                if (activity.binding.ivClose.visibility == View.VISIBLE) {
                    val state =
                        activity.viewModel.stateFlow.value
                    // An INTENT source uses the intent popup rule; any other source picks the
                    // splash or main rule by state.fromSplash.
                    val shouldShowPopup = when (activity.paywallSource) {
                        PaywallSource.INTENT -> activity.planManager
                            .shouldShowIntentPopup()

                        else -> if (state.fromSplash) activity.planManager
                            .shouldShowSplashPopup() else activity.planManager
                            .shouldShowMainPopup()
                    }
                    val plan = activity.viewModel.stateFlow.value.selectedPlan
                    val shouldShowPlanPopup = activity.viewModel.hasDiscountPopup(plan)
                    // Every condition must hold. A YEAR plan with an empty
                    // yearlyPopupDiscountPrice, or any plan with an empty monthlyPrice, skips the
                    // popup and goes to the counting and close step. A plan that is neither MONTH
                    // nor YEAR needs only monthlyPrice.
                    if (shouldShowPopup && !isPremium(activity) && shouldShowPlanPopup && state.monthlyPrice.isNotEmpty() && (plan != PlanType.MONTH || state.monthlyPopupDiscountPrice.isNotEmpty()) && (plan != PlanType.YEAR || state.yearlyPopupDiscountPrice.isNotEmpty())) {

                        // Variant 1 uses showDiscountDialog; every other value uses
                        // DiscountTimerDialog.
                        if (activity.planManager
                                .discountLayoutVariant == 1L
                        ) {
                            val onMainAction = IapMain2ClickAction(activity, 3)

                            // Once the flag is set, a close tap returns without showing a popup
                            // and without closing, until IapActionHandler kind 0 or 1 clears the
                            // flag.
                            if (activity.planManager.splashPopupDismissed) return Unit

                            activity.startSelectedOffer()
                            activity.planManager.splashPopupDismissed = true

                            val currentPlan = activity.viewModel.stateFlow.value.selectedPlan

                            // Prices, trial days and intro text below all come from this fresh
                            // read of the state.
                            val state = activity.viewModel.stateFlow.value

                            val discountPrice =
                                if (currentPlan == PlanType.YEAR) state.yearlyPopupDiscountPrice else state.monthlyPopupDiscountPrice

                            val regularPrice =
                                if (currentPlan == PlanType.YEAR) state.yearlyPopupRegularPrice else state.monthlyPopupRegularPrice

                            val trialDays =
                                if (currentPlan == PlanType.YEAR) state.yearlyPopupTrialDays else state.monthlyPopupTrialDays

                            // A YEAR plan builds yearly intro text; any other plan builds monthly
                            // text.
                            val priceDetails = if (currentPlan == PlanType.YEAR) {
                                activity.buildYearlyIntroText(state)
                            } else {
                                activity.buildMonthlyIntroText(state)
                            }

                            // Blank intro text falls back to a line built from the discount and
                            // regular prices.
                            val finalPriceDetails =
                                if (priceDetails.isBlank()) activity.buildIntroPriceText(
                                    currentPlan,
                                    discountPrice,
                                    regularPrice
                                )
                                else priceDetails

                            val isFromSplash = state.fromSplash

                            if (isFromSplash) {
                                AppUtils.logAnalyticsEventName(activity, "splash_premiuim_popup_var2_show")
                            }
                            AppUtils.logAnalyticsEventName(
                                activity,
                                "iapMain2Activity_disc_dialog_display"
                            )
                            val onCancelAction = IapMain2ClickAction(activity, 1)
                            // The dismiss path goes through IapActionHandler kind 0, which resets
                            // the flag before running click action 3. The cancel path runs click
                            // action 1 directly.
                            val onDiscountDismiss = IapActionHandler(0, activity, onMainAction)
                            activity.showDiscountDialog(
                                currentPlan,
                                trialDays,
                                regularPrice,
                                discountPrice,
                                finalPriceDetails,
                                activity.screenName,
                                { onCancelAction() },
                                { onDiscountDismiss() }
                            )
                        } else {
                            // This variant pairs dismissal with click action 4 and cancellation
                            // with click action 2.
                            val onMainAction = IapMain2ClickAction(activity, 4)
                            if (activity.planManager.splashPopupDismissed) return Unit
                            activity.startSelectedOffer()
                            val currentPlan = activity.viewModel.stateFlow.value.selectedPlan
                            activity.planManager.splashPopupDismissed = true

                            val state = activity.viewModel.stateFlow.value

                            val discountPrice =
                                if (currentPlan == PlanType.YEAR) state.yearlyPopupDiscountPrice else state.monthlyPopupDiscountPrice
                            val regularPrice =
                                if (currentPlan == PlanType.YEAR) state.yearlyPopupRegularPrice else state.monthlyPopupRegularPrice

                            val priceDetails = if (currentPlan == PlanType.YEAR)
                                activity.buildYearlyIntroText(state)
                            else
                                activity.buildMonthlyIntroText(state)
                            val finalPriceDetails = if (priceDetails.isBlank())
                                activity.buildIntroPriceText(currentPlan, discountPrice, regularPrice)
                            else
                                priceDetails

                            val trialDays =
                                if (currentPlan == PlanType.YEAR) state.yearlyPopupTrialDays else state.monthlyPopupTrialDays
                            // Any dialog already held is dismissed and dropped first, so the
                            // activity holds at most one.
                            activity.dialog?.let {
                                activity.dismissDialogSafely(it)
                                activity.dialog = null
                            }
                            // IapActionHandler kind 1 dismisses this held dialog before clearing
                            // the flag.
                            val onDiscountDismiss =
                                IapActionHandler(1, activity, onMainAction)
                            val onCancelAction = IapMain2ClickAction(activity, 2)
                            // Here the dismiss lambda comes before the cancel lambda, the reverse
                            // of the showDiscountDialog call above.
                            activity.dialog = DiscountTimerDialog(
                                currentPlan,
                                discountPrice,
                                regularPrice,
                                finalPriceDetails,
                                trialDays,
                                activity.screenName,
                                { onDiscountDismiss() },
                                { onCancelAction() }
                            )
                            val isFromSplash = activity.viewModel.stateFlow.value.fromSplash
                            if (isFromSplash) {
                                AppUtils.logAnalyticsEventName(
                                    activity,
                                    "splash_premiuim_popup_var1_show"
                                )
                            }
                            AppUtils.logAnalyticsEventName(
                                activity,
                                "DiscountTimerDialog_IapMain2Activity_display"
                            )
                            activity.dialog?.show(activity.supportFragmentManager, "exit_discount_50")
                        }
                        // Returning here keeps the screen open while the popup is up.
                        return Unit
                    }
                    // When the popup is not eligible, an INTENT source records a skip and other
                    // sources increment the splash or main popup count.
                    when (activity.paywallSource) {
                        PaywallSource.INTENT -> {
                            activity.planManager.onIntentPopupSkipped()
                        }

                        else -> if (state.fromSplash)
                            activity.planManager.incrementSplashPopupCount()
                        else
                            activity.planManager.incrementMainPopupCount()
                    }
                    // The close is requested only on this path.
                    activity.onCloseRequested()
                }
            }

            else -> {
                // Any kind other than 0 posts the close button visible through
                // ViewUtils.postVisible.
                input as Activity
                activity.binding.ivClose?.let {
                    ViewUtils.postVisible(
                        it
                    )
                }
            }
        }
        return Unit
    }
}
