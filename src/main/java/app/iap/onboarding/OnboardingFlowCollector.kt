/*
 * Routes two flows into the onboarding paywall activity. With mode 0, each emission is a shared UI
 * state: it is stored on the view model, then pushed into the trial switch, plan selection, trial
 * panel, the three price labels and the subscribe button. Any other mode treats emissions as
 * effects that log analytics, show toasts, close the screen, or grant premium or ad removal. The
 * mode is fixed when the collector is built, so one instance fits a single flow.
 */
package app.iap.onboarding

import app.pdf3.logSubscriptionPurchased
import app.pdf3.runIfNotDestroyed
import app.util8.ViewUtils.Companion.setVisibilityPosted
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity
import com.hm.admanagerx.setAdsRemoved
import com.hm.admanagerx.setPremium
import kotlinx.coroutines.flow.FlowCollector

// Mode 0 applies UI state updates, any other mode handles one-shot events.
class OnboardingFlowCollector(
    private val activity: IapOnboardingV3Activity,
    private val mode: Int
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (mode) {
            0 -> {
                // The cast throws if a mode 0 collector is attached to a flow emitting any other
                // type, so the mode must match the flow being collected.
                val it = value as app.onboarding.OnboardingSharedState
                activity.viewModel.initialState = it
                activity.binding.switchTrial.isChecked = it.trialChecked
                // The switch and the stored state are set first, then the plan, price and button
                // refreshes run in this fixed order on every emission.
                activity.selectPlan()
                setVisibilityPosted(activity.binding.clTrial, it.trialChecked)
                activity.updateWeeklyPrice()
                activity.updateMonthlyPrice()
                activity.updateYearlyPrice()
                activity.updateSubscribeButton()
            }
            else -> {
                when (val effect = value as app.onboarding.SharedOnboardingEffect) {
                    is app.onboarding.CommonEffectEvent -> when (val e = effect.effect) {
                        is app.premium.LogFirebaseEvent -> com.syneza.cam.scanner.free.utils.EventsTree.trackEvent(e.name, e.params as Map<String, Any?>)
                        is app.premium.ShowToastEvent -> app.ui.AppUtils.showCustomToast(activity, activity.getString(e.messageRes), true)
                        // Dismiss and back both end the screen the same way, with finish wrapped
                        // in runIfNotDestroyed.
                        app.premium.DismissEvent -> activity.runIfNotDestroyed() { activity.finish() }
                        app.premium.BackEvent -> activity.runIfNotDestroyed() { activity.finish() }
                        // These three effects are accepted and deliberately do nothing.
                        app.premium.NoOpEvent, app.premium.SkipEvent, app.premium.IgnoreEvent -> Unit
                    }
                    // This is the full premium path: it logs the purchase with the plan in the
                    // current UI state, marks premium on the onboarding flow and in the analytics
                    // holder (committed at once), and sets premium before ads are torn down.
                    app.onboarding.HomeSource -> {
                        logSubscriptionPurchased(activity.viewModel.uiState.value.selectedPlan, activity.screenName)
                        activity.onboardingFlow.setPremium()
                        activity.analyticsHolder.putBoolean("is_premium", true)
                        activity.analyticsHolder.commit()
                        activity.setPremium()
                        try {
                            // A failure here is logged and swallowed, so the premium flags already
                            // written stay in effect.
                            com.hm.admanagerx.AdsManagerX.destroyAllAds()
                        } catch (e: Exception) {
                            util.MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                        }
                    }
                    // This path logs the purchase the same way but only marks ads as removed and
                    // sets no premium flags.
                    app.onboarding.BackHandlerEffect -> {
                        logSubscriptionPurchased(activity.viewModel.uiState.value.selectedPlan, activity.screenName)
                        activity.setAdsRemoved(true)
                        try {
                            com.hm.admanagerx.AdsManagerX.destroyAllAds()
                        } catch (e: Exception) {
                            util.MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                        }
                    }
                    // PremiumError (a toast of string 2131953000) has no effect in the view model's set; its failures come as a CommonEffectEvent toast.
                    else -> Unit
                }
            }
        }
    }
}
