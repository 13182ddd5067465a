/*
 * Connects the onboarding paywall activity to its view model's two flows. PaywallCollector mirrors
 * each UI state into the screen: it stores the state, syncs the trial switch and the trial block,
 * then redraws the plan selection, the prices and the trial label. PaywallEventCollector reacts to
 * one-off effects. Common effects log analytics, show a toast or finish the activity, and two
 * others record a purchase. HomeSource grants premium in settings, preferences and the activity
 * before tearing down ads, while BackHandlerEffect only marks ads as removed. The collect
 * functions in the neighbouring files attach each collector.
 */
package app.iap.onboarding

import app.pdf3.runIfNotDestroyed
import util.MessageFormatter
import app.onboarding.BackHandlerEffect
import app.onboarding.CommonEffectEvent
import app.onboarding.HomeSource
import app.onboarding.SharedOnboardingEffect
import app.onboarding.OnboardingSharedState
import app.pdf3.logSubscriptionPurchased
import app.premium.BackEvent
import app.premium.DismissEvent
import app.premium.IgnoreEvent
import app.premium.LogFirebaseEvent
import app.premium.NoOpEvent
import app.premium.ShowToastEvent
import app.premium.SkipEvent
import app.ui.AppUtils
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setAdsRemoved
import com.hm.admanagerx.setPremium
import kotlinx.coroutines.flow.FlowCollector

class PaywallCollector(private val onboardingActivity: IapOnboardingActivity) :
    FlowCollector<OnboardingSharedState> {
    override suspend fun emit(value: OnboardingSharedState) {
        val iapOnboardingActivity = onboardingActivity

        val initialState = value
        // initialState is replaced on every emission, so it always holds the most recently
        // collected state rather than the first one.
        iapOnboardingActivity.iapViewModel.initialState = initialState
        iapOnboardingActivity.binding.switchTrial.isChecked = initialState.trialChecked
        iapOnboardingActivity.refreshPlanSelection()
        // The trial block's visibility follows the same flag as the switch.
        ViewUtils.setVisibilityPosted(iapOnboardingActivity.binding.clTrial, initialState.trialChecked)
        // Prices and the trial label are redrawn on every emission, even when only an unrelated
        // field changed.
        iapOnboardingActivity.updateMonthlyPrices()
        iapOnboardingActivity.updateYearlyPrices()
        iapOnboardingActivity.updateTrialLabel()
    }
}

class PaywallEventCollector(private val onboardingActivity: IapOnboardingActivity) :
    FlowCollector<SharedOnboardingEffect> {
    override suspend fun emit(value: SharedOnboardingEffect) {
        val activity = onboardingActivity
        when (value) {
            is CommonEffectEvent -> {
                when (val action = value.effect) {
                    is LogFirebaseEvent -> EventsTree.trackEvent(action.name, action.params.entries.associate { it.key.toString() to it.value })
                    is ShowToastEvent -> {
                        val message = activity.getString(action.messageRes)
                        AppUtils.showToast(activity, message, true)
                    }
                    // The finish is guarded so that an activity already being destroyed is not
                    // finished again; DismissEvent behaves the same way.
                    BackEvent -> activity.runIfNotDestroyed { finish() }
                    DismissEvent -> activity.runIfNotDestroyed { finish() }
                    // these actions need no work on this screen
                    IgnoreEvent, NoOpEvent, SkipEvent -> Unit
                    else -> Unit
                }
            }

            // Grants premium: logs the purchase for the currently selected plan and feature, then
            // sets the premium flag in paywall settings, preferences and the activity, and finally
            // removes ads.
            HomeSource -> {
                logSubscriptionPurchased(
                    activity.iapViewModel.uiState.value.selectedPlan,
                    activity.iapViewModel.uiState.value.featureName
                )
                activity.paywallSettings.setPremium()
                activity.prefsEditor.putBoolean("is_premium", true)
                // commit writes the flag synchronously, so it is stored before the ads are
                // destroyed.
                activity.prefsEditor.commit()
                activity.setPremium()
                // A failure while destroying ads is logged rather than rethrown, so the collector
                // keeps receiving later effects.
                try {
                    AdsManagerX.destroyAllAds()
                } catch (e: Exception) {
                    MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                }
            }

            BackHandlerEffect -> {
                logSubscriptionPurchased(
                    activity.iapViewModel.uiState.value.selectedPlan,
                    activity.iapViewModel.uiState.value.featureName
                )
                // Unlike HomeSource, this path writes no premium flag to settings or preferences;
                // it only marks ads as removed.
                activity.setAdsRemoved(true)
                try {
                    AdsManagerX.destroyAllAds()
                } catch (e: Exception) {
                    MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                }
            }

        }
    }
}
