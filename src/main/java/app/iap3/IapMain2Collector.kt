/*
 * Routes values from the IAP view model's two flows onto IapMain2Activity: kind 0 handles state,
 * and any other kind handles one-off events. A state update is stored on the activity, which then
 * rebinds only the price sections whose strings are non-empty and toggles the trial layout. Events
 * finish or close the screen, forward analytics and toasts, and on purchase log the plan, mark ads
 * removed or the user premium, and tear down ads. The launcher starts one collector of each kind
 * inside repeatOnLifecycle(STARTED), so both stop when the activity drops below started.
 */
package app.iap3

import app.pdf3.logSubscriptionPurchased
import android.content.SharedPreferences
import app.iap4.Common
import app.iap4.IapMain2State
import app.iap4.OverallEvent
import util.MessageFormatter
import app.pdf3.runIfNotDestroyed
import app.premium.BackEvent
import app.premium.DismissEvent
import app.premium.IgnoreEvent
import app.premium.LogFirebaseEvent
import app.premium.NoOpEvent
import app.premium.ShowToastEvent
import app.premium.SkipEvent
import app.ui.AppUtils
import app.util8.ViewUtils
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.iap.main.GradientTextView
import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setAdsRemoved
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kind must match the flow it collects: kind 0 expects IapMain2State values, every other kind
 * expects OverallEvent, and a mismatch throws ClassCastException at the cast.
 */
class IapMain2Collector(
    private val activity: IapMain2Activity,
    private val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val newState = value as IapMain2State
                // The state is stored even when every price string is empty, so uiState always
                // holds the last emission.
                activity.uiState = newState
                // Each section rebinds only when one of its prices has arrived; with both monthly
                // strings empty, the monthly views keep their previous text.
                if (newState.monthlyPrice.isNotEmpty() || newState.monthlyNoTrialPrice.isNotEmpty()) {
                    activity.bindPrice(newState)
                }
                if (newState.yearlyPrice.isNotEmpty() || newState.yearlyNoTrialPrice.isNotEmpty()) {
                    activity.bindParts(newState)
                }
                if (newState.lifetimePrice.isNotEmpty()) {
                    val gradientTextView = activity.binding.footerView as GradientTextView
                    gradientTextView.text = newState.lifetimePrice
                }
                // The trial switch is the button layout; it is shown when either plan has a trial.
                val buttonLayout = activity.binding.summaryLayout
                if (newState.hasMonthlyTrial || newState.hasYearlyTrial) {
                    ViewUtils.postVisible(buttonLayout)
                } else {
                    ViewUtils.postGone(buttonLayout)
                }
            }
            else -> {
                val event = value as OverallEvent
                when (event) {
                    is Common -> {
                        val effect = event.effect
                        when (effect) {
                            BackEvent -> {
                                activity.runIfNotDestroyed { activity.finish() }
                            }
                            DismissEvent -> {
                                activity.dialog?.let {
                                    // The dialog is dismissed and cleared only when present, but
                                    // onCloseRequested runs in both cases.
                                    activity.dismissDialogSafely(it)
                                    activity.dialog = null
                                }
                                activity.onCloseRequested()
                            }
                            is LogFirebaseEvent -> {
                                // Param keys are converted with toString; if two keys print the
                                // same, associate keeps the later value.
                                EventsTree.trackEvent(effect.name, effect.params.entries.associate { it.key.toString() to it.value })
                            }
                            is ShowToastEvent -> {
                                AppUtils.showCustomToast(activity, activity.getString(effect.messageRes), true)
                            }
                            // These effects, and any other Common effect, produce no action.
                            IgnoreEvent, NoOpEvent, SkipEvent -> {}
                            else -> {}
                        }
                    }
                    OverallEvent.Purchased -> {
                        // Plan and feature are read from the state flow's current value at the
                        // moment the event is handled.
                        val currentState = activity.viewModel.stateFlow.value
                        logSubscriptionPurchased(currentState.selectedPlan, currentState.featureName)
                        // This branch only removes ads; unlike PurchasedLaunchPdf it does not set
                        // the premium flags.
                        com.hm.admanagerx.setAdsRemoved(activity, true)
                        try {
                            // A failure while destroying ads is logged and swallowed, so the
                            // purchase handling still completes.
                            AdsManagerX.destroyAllAds()
                        } catch (e: Exception) {
                            MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                        }
                    }
                    OverallEvent.PurchasedLaunchPdf -> {
                        // The popup purchase event is tracked only when the activity is loaded;
                        // the premium marking below runs regardless.
                        if (activity.loaded) {
                            EventsTree.trackEvent(
                                "a_iap_popup_purchased",
                                mapOf(
                                    "screen_name" to activity.screenName,
                                    "popup_name" to activity.lastText
                                )
                            )
                        }
                        val currentState = activity.viewModel.stateFlow.value
                        logSubscriptionPurchased(currentState.selectedPlan, currentState.featureName)
                        // Premium is recorded in three places: the plan manager, the is_premium
                        // preference written synchronously with commit, and the activity's
                        // setPremium extension.
                        activity.planManager.setPremium()
                        (activity.lazyFlowState.value as SharedPreferences.Editor)
                            .putBoolean("is_premium", true)
                            .commit()
                        activity.setPremium()
                        try {
                            AdsManagerX.destroyAllAds()
                        } catch (e: Exception) {
                            MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                        }
                    }
                }
            }
        }
    }
}
