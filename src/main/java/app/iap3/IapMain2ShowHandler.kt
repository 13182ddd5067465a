package app.iap3

import android.app.Activity
import android.view.View
import app.pdf3.PlanType
import app.pdf3.launchInScope
import app.pdf3.showDiscountDialog
import app.splash2.IncrementIntentPopupCountCoroutine
import app.util2.DiscountTimerDialog
import app.util6.AppUtils
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity
import com.hm.admanagerx.isPremium
import iap.overall.PaywallSource

/**
 * Kind 0 handles a close request on the paywall. Any other kind only reveals the close button.
 */
class IapMain2ShowHandler(val activity: IapMain2Activity, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                input as Activity
                // While the close button is hidden, the request is ignored: no popup, no counting,
                // no close.
                if (activity.binding.ivClose.visibility == View.VISIBLE) {
                    val state =
                        activity.getViewModel().stateHolder.flow.value
                    val shouldShowPopup = when (activity.paywallSource) {
                        PaywallSource.INTENT -> activity.getPlanManager()
                            .shouldShowIntentPopup()

                        else -> if (state.fromSplash) activity.getPlanManager()
                            .shouldShowSplashPopup() else activity.getPlanManager()
                            .shouldShowMainPopup()
                    }
                    val plan = activity.getSelectedPlan()
                    val shouldShowPlanPopup = activity.getViewModel().isPlanAvailable(plan)
                    // The popup needs all of these: popup eligibility for the source, not premium,
                    // an available plan, a loaded monthly price, and a discount price for the
                    // selected plan. For example, a YEAR plan with an empty
                    // yearlyPopupDiscountPrice skips the popup and the activity closes.
                    if (shouldShowPopup && !isPremium(activity) && shouldShowPlanPopup && state.monthlyPrice.isNotEmpty() && (plan != PlanType.MONTH || state.monthlyPopupDiscountPrice.isNotEmpty()) && (plan != PlanType.YEAR || state.yearlyPopupDiscountPrice.isNotEmpty())) {

                        if (activity.getPlanManager()
                                .discountLayoutVariant == 1L
                        ) {
                            val onMainAction = IapMain2ClickAction(activity, 3)

                            // The flag is set to true just below and reset to false only by
                            // IapActionHandler kinds 0 and 1. While it is true, this return also
                            // skips onCloseRequested, so the close does nothing.
                            if (activity.getPlanManager().splashPopupDismissed) return Unit

                            activity.startPlanFlow()
                            activity.getPlanManager().splashPopupDismissed = true

                            val currentPlan = activity.getSelectedPlan()

                            val state = activity.getViewModel().stateHolder.flow.value

                            val discountPrice =
                                if (currentPlan == PlanType.YEAR) state.yearlyPopupDiscountPrice else state.monthlyPopupDiscountPrice

                            val regularPrice =
                                if (currentPlan == PlanType.YEAR) state.yearlyPopupRegularPrice else state.monthlyPopupRegularPrice

                            val trialDays =
                                if (currentPlan == PlanType.YEAR) state.yearlyPopupTrialDays else state.monthlyPopupTrialDays

                            val priceDetails = if (currentPlan == PlanType.YEAR) {
                                activity.buildPriceSummary(state)
                            } else {
                                activity.buildTrialDescription(state)
                            }

                            // If the plan-specific summary is blank, the formatted discount and
                            // regular price is used instead.
                            val finalPriceDetails =
                                if (priceDetails.isBlank()) activity.formatPlanPrice(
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
                            val onDiscountDismiss = IapActionHandler(0, activity, onMainAction)
                            activity.showDiscountDialog(
                                currentPlan,
                                trialDays,
                                regularPrice,
                                discountPrice,
                                finalPriceDetails,
                                activity.getScreenName(),
                                onCancelAction,
                                onDiscountDismiss
                            )
                        } else {
                            val onMainAction = IapMain2ClickAction(activity, 4)
                            // This is the same once-per-dismissal guard as the 1L variant, paired
                            // with IapActionHandler kind 1.
                            if (activity.getPlanManager().splashPopupDismissed) return Unit
                            activity.startPlanFlow()
                            val currentPlan = activity.getSelectedPlan()
                            activity.getPlanManager().splashPopupDismissed = true

                            val state = activity.getViewModel().stateHolder.flow.value

                            val discountPrice =
                                if (currentPlan == PlanType.YEAR) state.yearlyPopupDiscountPrice else state.monthlyPopupDiscountPrice
                            val regularPrice =
                                if (currentPlan == PlanType.YEAR) state.yearlyPopupRegularPrice else state.monthlyPopupRegularPrice

                            val priceDetails = if (currentPlan == PlanType.YEAR)
                                activity.buildPriceSummary(state)
                            else
                                activity.buildTrialDescription(state)
                            val finalPriceDetails = if (priceDetails.isBlank())
                                activity.formatPlanPrice(currentPlan, discountPrice, regularPrice)
                            else
                                priceDetails

                            val trialDays =
                                if (currentPlan == PlanType.YEAR) state.yearlyPopupTrialDays else state.monthlyPopupTrialDays
                            // Any previous dialog is dismissed and cleared first so that only one
                            // DiscountTimerDialog is ever held in activity.dialog.
                            activity.dialog?.let {
                                activity.dismissDialogSafely(it)
                                activity.dialog = null
                            }
                            val onDiscountDismiss =
                                IapActionHandler(1, activity, onMainAction)
                            val onCancelAction = IapMain2ClickAction(activity, 2)
                            activity.dialog = DiscountTimerDialog(
                                itemId = currentPlan,
                                discountPrice = discountPrice,
                                originalPrice = regularPrice,
                                priceDetails = finalPriceDetails,
                                trialDays = trialDays,
                                screenName = activity.getScreenName(),
                                onMainAction = onDiscountDismiss,
                                onCancelAction = onCancelAction
                            )
                            val isFromSplash = activity.getViewModel().stateHolder.flow.value.fromSplash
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
                        // When a popup was shown, the activity stays open; closing waits for the
                        // dialog's actions.
                        return Unit
                    }
                    // Without a popup, the display count is recorded for the source and then the
                    // activity closes. The INTENT count runs in a launched coroutine, so
                    // onCloseRequested does not wait for it.
                    when (activity.paywallSource) {
                        PaywallSource.INTENT -> {
                            val planManager = activity.getPlanManager()
                            launchInScope(planManager, IncrementIntentPopupCountCoroutine(planManager, null))
                        }

                        else -> if (state.fromSplash)
                            activity.getPlanManager().onPopupDisplayed()
                        else
                            activity.getPlanManager().OnIntentPopupershown()
                    }
                    activity.onCloseRequested()
                }
            }

            else -> {
                input as Activity
                // The visibility change is posted, not applied at once.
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
