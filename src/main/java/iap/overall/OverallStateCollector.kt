/*
 * Bridges the IAP view model's flows to the OverallIAPActivity screen: collectEvents uses mode 0
 * for effectsFlow, and collectState uses mode 1 for stateFlow. Events show toasts, track
 * analytics, close the screen, or after a purchase mark the user premium in several places and
 * tear down ads. State emissions rewrite the price line, the continue button and the feature
 * texts, based on the selected plan and whether that plan has a trial.
 */
package iap.overall

import app.pdf3.logSubscriptionPurchased
import app.iap4.Common
import app.iap4.IapMain2State
import app.iap4.OverallEvent
import app.logging.Logger3
import app.premium.DismissEvent
import app.premium.BackEvent
import app.premium.IgnoreEvent
import app.premium.LogFirebaseEvent
import app.premium.NoOpEvent
import app.premium.ShowToastEvent
import app.premium.SkipEvent
import app.ui.AppUtils
import app.util.AppUtils as UtilAppUtils
import app.pdf3.PlanType
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mode 0 handles one-shot events of the overall IAP screen; any other mode renders its UI state.
 */
class OverallIapCollector(
    private val activity: OverallIAPActivity,
    private val mode: Int,
) : FlowCollector<Any?> {

    /**
     * The value is cast to the type its mode expects, so a state sent to mode 0 or an event sent
     * to another mode throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        // Only mode 0 is special: every other mode value is treated as state rendering.
        when (mode) {

            // Only Common effects and PurchasedLaunchPdf have branches here.
            0 -> when (val event = (value as OverallEvent)) {

                is Common -> when (event.effect) {
                    is ShowToastEvent -> AppUtils.showCustomToast(
                        activity,
                        activity.getString((event.effect as ShowToastEvent).messageRes),
                        true,
                    )

                    is LogFirebaseEvent -> EventsTree.trackEvent(
                        (event.effect as LogFirebaseEvent).name,
                        (event.effect as LogFirebaseEvent).params as Map<String, Any?>
                    )

                    // No-op, skip and ignore effects are consumed with no visible change.
                    NoOpEvent -> Unit
                    // Dismiss and back share one exit path through handleBackOrFinish.
                    DismissEvent -> activity.handleBackOrFinish()
                    BackEvent -> activity.handleBackOrFinish()
                    SkipEvent -> Unit
                    IgnoreEvent -> Unit
                }

                // The steps run in order: popup analytics, the purchase log, premium marking in
                // subscriptionInfo, the persisted flag, the activity flag, and then ad teardown.
                OverallEvent.PurchasedLaunchPdf -> {
                    // The popup event is sent only when the screen was opened from a popup,
                    // carrying its screen and popup names as parameters.
                    if (activity.fromPopup) {
                        val map = mapOf(
                            "screen_name" to activity.screenName,
                            "popup_name" to activity.popupName,
                        )

                        EventsTree.trackEvent("a_iap_popup_purchased", map)

                    }
                    // Plan and feature are read from the state's current value when the event
                    // arrives, not from a copy taken at purchase time.
                    logSubscriptionPurchased(activity.iapViewModel().stateFlow.value.selectedPlan, activity.iapViewModel().stateFlow.value.featureName)

                    activity.subscriptionInfo().setPremium()

                    // The premium flag is written before ads are destroyed, so it survives even if
                    // teardown fails.
                    activity.premiumPrefs.value.putBoolean("is_premium", true)
                    // commit writes synchronously, so the flag is on disk before the activity is
                    // marked premium.
                    activity.premiumPrefs.value.commit()
                    activity.setPremium()
                    // An exception from ad teardown is logged and swallowed, so emit still
                    // completes and the premium state already written remains.
                    try {
                        AdsManagerX.destroyAllAds()
                    } catch (e: Exception) {
                        Logger3.logger.e(e, "OverallIAPActivity setUserPremium destroyAllAds failed")
                    }

                }

                // PurchaseCancelled and PurchaseFailed (a payment_fl toast) have no effect in the view model's
                // set: a cancel or failure is only logged there.
            }

            else -> (value as IapMain2State).let { uiState ->
                UtilAppUtils.validateLogArgs("OverAll", "Overall state $uiState")
                // Gets the price string for whichever plan is currently selected.
                val price: String = uiState.price(uiState.selectedPlan)
                // A blank price keeps the label's existing text, so an unloaded price never
                // empties it.
                activity.binding.tvPrice.text = if (price.isBlank()) {
                    activity.binding.tvPrice.text
                } else
                    when (uiState.selectedPlan) {
                        // With a trial, purchase_desc_us is filled with trial days, price and
                        // unit; without one the text is price, slash and unit, for example
                        // "$4.99/" followed by the week string.
                        PlanType.WEEKLY -> {
                            if (uiState.hasTrial(PlanType.WEEKLY)) activity.getString(
                                R.string.purchase_desc_us, uiState.weeklyTrialDays, price,
                                activity.getString(R.string.week)
                            ) else price + "/" + activity.getString(
                                R.string.week
                            )
                        }


                        PlanType.YEAR -> {
                            if (uiState.hasTrial(PlanType.YEAR)) activity.getString(
                                R.string.purchase_desc_us, uiState.yearlyTrialDays, price,
                                activity.getString(R.string.year)
                            ) else price + "/" + activity.getString(
                                R.string.year
                            )
                        }


                        PlanType.MONTH -> {
                            if (uiState.hasTrial(PlanType.MONTH)) activity.getString(
                                R.string.purchase_desc_us,
                                uiState.monthlyTrialDays, price,
                                activity.getString(R.string.month)
                            ) else price + "/" + activity.getString(
                                R.string.month
                            )
                        }


                        // One-time purchases get no trial check: the text is the price_and_tax
                        // string, ": ", then the price.
                        PlanType.INAPP -> activity.getString(R.string.price_and_tax) + ": " + price
                    }

                // The button shows bottom_title_text1 only when the selected subscription has a
                // trial.
                activity.binding.tvContinue.text = when (uiState.selectedPlan) {
                    PlanType.WEEKLY -> if (uiState.hasTrial(PlanType.WEEKLY)) activity.getString(R.string.bottom_title_text1) else activity.getString(
                        R.string.txt_continue
                    )

                    PlanType.YEAR -> if (uiState.hasTrial(PlanType.YEAR)) activity.getString(R.string.bottom_title_text1) else activity.getString(
                        R.string.txt_continue
                    )

                    PlanType.MONTH -> if (uiState.hasTrial(PlanType.MONTH)) activity.getString(R.string.bottom_title_text1) else activity.getString(
                        R.string.txt_continue
                    )

                    // One-time purchases always show txt_continue.
                    PlanType.INAPP -> activity.getString(R.string.txt_continue)
                }

                // Feature texts depend only on whether the plan is INAPP, never on trial status.
                if (uiState.selectedPlan == PlanType.INAPP) {

                    activity.binding.tvFeatureTitle.text = activity.getString(R.string.additional_features)
                    activity.binding.tvFeatureSubtitle.text = activity.getString(R.string.after_payment)

                } else {

                    activity.binding.tvFeatureTitle.text = activity.getString(R.string.scan_without_restrictions)
                    activity.binding.tvFeatureSubtitle.text = activity.getString(R.string.scan_free_with_ocr)
                }
            }
        }
    }
}
