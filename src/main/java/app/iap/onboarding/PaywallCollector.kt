package app.iap.onboarding

import app.pdf3.runIfNotDestroyed
import app.logging.MessageFormatter
import app.onboarding.AdsRemovedEvent
import app.onboarding.CommonEffectEvent
import app.onboarding.ErrorEvent
import app.onboarding.OnboardingEvent
import app.onboarding.OnboardingSharedState
import app.onboarding.PremiumEvent
import app.pdf3.PurchaseLogger
import app.premium.BackEvent
import app.premium.DismissEvent
import app.premium.IgnoreEvent
import app.premium.LogFirebaseEvent
import app.premium.NoOpEvent
import app.premium.ShowToastEvent
import app.premium.SkipEvent
import app.ui.AppUtils
import app.util8.ViewUtils
import com.bumptech.glide.e_2
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setAdsRemoved
import kotlinx.coroutines.flow.FlowCollector

/**
 * Renders each uiState emission. The new state also replaces the view model's initialState, so the
 * variant 1 exit popup reads prices from the latest emission.
 */
class PaywallCollector(private val onboardingActivity: IapOnboardingActivity) :
    FlowCollector<OnboardingSharedState> {
    override suspend fun emit(value: OnboardingSharedState) {
        val iapOnboardingActivity = onboardingActivity

        val initialState = value
        iapOnboardingActivity.iapViewModel.initialState = initialState
        // The trial switch and the trial container both follow trialChecked, so the container is
        // visible only while the trial is on.
        iapOnboardingActivity.binding.switchTrial.isChecked = initialState.trialChecked
        iapOnboardingActivity.refreshPlanSelection()
        ViewUtils.setVisibilityPosted(iapOnboardingActivity.binding.clTrial, initialState.trialChecked)
        iapOnboardingActivity.updateMonthlyPrices()
        iapOnboardingActivity.updateYearlyPrices()
        iapOnboardingActivity.updateTrialLabel()
    }
}

/**
 * Handles one-off effects from the view model, one action per emitted event.
 */
class PaywallEventCollector(private val onboardingActivity: IapOnboardingActivity) :
    FlowCollector<OnboardingEvent> {
    override suspend fun emit(value: OnboardingEvent) {
        val activity = onboardingActivity
        when (value) {
            is CommonEffectEvent -> {
                when (val action = value.action) {
                    is LogFirebaseEvent -> EventsTree.logEvent(action.eventName, action.params)
                    is ShowToastEvent -> {
                        val message = activity.getString(action.messageRes)
                        AppUtils.showToast(activity, message, true)
                    }
                    // Back and dismiss share the same exit path, and it runs only while the
                    // activity is not destroyed.
                    BackEvent -> activity.runIfNotDestroyed(OnboardingExitHandler(activity, 1))
                    DismissEvent -> activity.runIfNotDestroyed(OnboardingExitHandler(activity, 1))
                    // these actions need no work on this screen
                    IgnoreEvent, NoOpEvent, SkipEvent -> Unit
                }
            }

            PremiumEvent -> {
                PurchaseLogger.logPurchase(
                    activity.iapViewModel.uiState.value.selectedProductId,
                    activity.iapViewModel.purchaseSource
                )
                // Premium is recorded both in the preferences object and in the raw "is_premium"
                // flag. commit() writes synchronously, so the flag is stored before the ads are
                // torn down.
                activity.getPrefs().onPremiumActivated()
                activity.prefsEditor.putBoolean("is_premium", true)
                activity.prefsEditor.commit()
                e_2.z(activity)
                // A failure while destroying ads is logged and swallowed, so it never propagates
                // out of the collector.
                try {
                    AdsManagerX.destroyAllAds()
                } catch (e: Exception) {
                    MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                }
            }

            // An ads-removed purchase sets only the ads-removed flag and leaves the premium flags
            // untouched.
            AdsRemovedEvent -> {
                PurchaseLogger.logPurchase(
                    activity.iapViewModel.uiState.value.selectedProductId,
                    activity.iapViewModel.purchaseSource
                )
                activity.setAdsRemoved(true)
                try {
                    AdsManagerX.destroyAllAds()
                } catch (e: Exception) {
                    MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                }
            }

            ErrorEvent -> {
                // Every error surfaces as the same single toast, and nothing is retried here.
                val message = activity.getString(2131953000)
                AppUtils.showToast(activity, message, true)
            }
        }
    }
}
