package app.iap3

import app.pdf3.logSubscriptionPurchased
import android.content.SharedPreferences
import app.iap4.CommonEffect
import app.iap4.IapMain2State
import app.iap4.OverallEvent
import app.logging.MessageFormatter
import app.pdf3.runIfNotDestroyed
import app.premium.BackEvent
import app.premium.DismissEvent
import app.premium.IgnoreEvent
import app.premium.LogFirebaseEvent
import app.premium.NoOpEvent
import app.premium.ShowToastEvent
import app.premium.SkipEvent
import app.ui.AppUtils
import app.util8.postGone
import app.util8.postVisible
import com.bumptech.glide.e_2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.iap.main.GradientTextView
import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setAdsRemoved
import kotlinx.coroutines.flow.FlowCollector

/**
 * One collector serves two flows, chosen by kind. Kind 0 casts each value to IapMain2State and any
 * other kind casts it to OverallEvent, so pairing a kind with the wrong flow throws
 * ClassCastException.
 */
class IapMain2Collector(
    private val activity: IapMain2Activity,
    private val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val newState = value as IapMain2State
                activity.uiState = newState
                // Monthly prices are bound only when at least one is non-empty, so an empty state
                // keeps the previously shown text.
                if (newState.monthlyPrice.isNotEmpty() || newState.monthlyNoTrialPrice.isNotEmpty()) {
                    activity.bindPrice(newState)
                }
                if (newState.yearlyPrice.isNotEmpty() || newState.yearlyNoTrialPrice.isNotEmpty()) {
                    activity.bindPriceLabels(newState)
                }
                if (newState.lifetimePrice.isNotEmpty()) {
                    // The cast throws if footerView is not a GradientTextView in the inflated
                    // layout.
                    val gradientTextView = activity.binding.footerView as GradientTextView
                    gradientTextView.text = newState.lifetimePrice
                }
                val buttonLayout = activity.binding.buttonLayout
                // The button layout is shown when either plan has a trial. It may be absent from
                // the layout, hence the safe call.
                if (newState.hasMonthlyTrial || newState.hasYearlyTrial) {
                    buttonLayout?.postVisible()
                } else {
                    buttonLayout?.postGone()
                }
            }
            else -> {
                val event = value as OverallEvent
                when (event) {
                    is CommonEffect -> {
                        val effect = event.effect
                        when (effect) {
                            BackEvent -> {
                                // Finishing is skipped once the activity is destroyed.
                                activity.runIfNotDestroyed { activity.finish() }
                            }
                            DismissEvent -> {
                                // Clearing the dialog after dismissing it means a repeated
                                // DismissEvent does not dismiss it twice.
                                activity.dialog?.let {
                                    activity.dismissDialogSafely(it)
                                    activity.dialog = null
                                }
                                activity.onCloseRequested()
                            }
                            is LogFirebaseEvent -> {
                                EventsTree.trackEvent(effect.name, effect.params)
                            }
                            is ShowToastEvent -> {
                                AppUtils.showCustomToast(activity, activity.getString(effect.message), true)
                            }
                            IgnoreEvent, NoOpEvent, SkipEvent -> {}
                        }
                    }
                    OverallEvent.PurchaseFailed -> {
                        AppUtils.showCustomToast(activity, activity.getString(R.string.purchase_failed), true)
                    }
                    OverallEvent.PurchaseRestored -> {
                        // This reads the state at the moment of the event, so it logs the plan
                        // selected then.
                        val currentState = activity.getViewModel().stateFlow.value
                        logSubscriptionPurchased(currentState.selectedPlan, currentState.featureName)
                        com.hm.admanagerx.setAdsRemoved(activity, true)
                        // Ad teardown failures are only logged, so the ads-removed flag set above
                        // stays in place.
                        try {
                            AdsManagerX.destroyAllAds()
                        } catch (e: Exception) {
                            MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                        }
                    }
                    OverallEvent.PurchaseSuccess -> {
                        // The purchase popup event is tracked only when activity.loaded is true.
                        if (activity.loaded) {
                            EventsTree.trackEvent(
                                "a_iap_popup_purchased",
                                mapOf(
                                    "screen_name" to activity.getScreenName(),
                                    "popup_name" to activity.getLastText()
                                )
                            )
                        }
                        val currentState = activity.getViewModel().stateFlow.value
                        logSubscriptionPurchased(currentState.selectedPlan, currentState.featureName)
                        activity.getPlanManager().onPurchaseCompleted()
                        (activity.lazyFlowState.value as SharedPreferences.Editor)
                            .putBoolean("is_premium", true)
                            .commit()
                        // commit() writes synchronously, so the premium flag is on disk before the
                        // steps after it run.
                        e_2.z(activity)
                        try {
                            // This mirrors the restore path: teardown failures are logged and
                            // never propagate.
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
