package app.iap.onboarding

import app.pdf3.logSubscriptionPurchased
import app.pdf3.runIfNotDestroyed
import app.logging.logError
import app.onboarding.AdsRemovedEvent
import app.onboarding.CommonEffectEvent
import app.onboarding.ErrorEvent
import app.onboarding.OnboardingEvent
import app.onboarding.UserPremiumEvent
import app.premium.BackEvent
import app.premium.DismissEvent
import app.premium.IgnoreEvent
import app.premium.LogFirebaseEvent
import app.premium.NoOpEvent
import app.premium.ShowToastEvent
import app.premium.SkipEvent
import com.bumptech.glide.e_2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setAdsRemoved
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each effect from the view model onto this activity, one event at a time and in emission
 * order.
 */
class IapStateCollector(
    private val activity: IapOnboardingV1Activity
) : FlowCollector<OnboardingEvent> {
    override suspend fun emit(value: OnboardingEvent) {
        with(activity) {
            val context = this
            when (value) {
                is CommonEffectEvent -> when (val effect = value.effect) {
                    is LogFirebaseEvent -> {
                        EventsTree.trackEvent(effect.name, effect.params)
                    }

                    is ShowToastEvent -> {
                        app.ui.showCustomToast(context, getString(effect.messageResId), true)
                    }

                    // Dismiss and back both close the paywall with no exit animation. finish runs
                    // only through runIfNotDestroyed.
                    DismissEvent,
                    BackEvent -> {
                        context.runIfNotDestroyed() {
                            finish()
                            overridePendingTransition(0, 0)
                        }
                    }

                    // These effects need no action on this screen.
                    NoOpEvent,
                    SkipEvent,
                    IgnoreEvent -> Unit
                }

                // The purchase is logged with the plan selected in the current UI state. The user
                // is then marked premium in prefs and in the "is_premium" flag.
                UserPremiumEvent -> {
                    val selectedPlan = iapViewModel.uiState.value.selectedPlan
                    logSubscriptionPurchased(selectedPlan, screenName)
                    prefs.setPremium()
                    lazyWeeklyPlan.value.putBoolean("is_premium", true)
                    // The flag is committed before ads are torn down below.
                    lazyWeeklyPlan.value.commit()
                    e_2.z(context)
                    // A failure while destroying ads is only logged, so the premium flags saved
                    // above stay set.
                    try {
                        AdsManagerX.destroyAllAds()
                    } catch (e: Exception) {
                        logError(e, "setUserPremium: destroyAllAds Exception ", "none")
                    }
                }

                // Removes ads without marking the user premium. It uses the same purchase log and
                // ad teardown as the premium case.
                AdsRemovedEvent -> {
                    val selectedPlan = iapViewModel.uiState.value.selectedPlan
                    logSubscriptionPurchased(selectedPlan, screenName)
                    setAdsRemoved(true)
                    try {
                        AdsManagerX.destroyAllAds()
                    } catch (e: Exception) {
                        logError(e, "setUserPremium: destroyAllAds Exception ", "none")
                    }
                }

                ErrorEvent -> {
                    app.ui.showCustomToast(
                        context,
                        getString(R.string.something_went_wrong),
                        true
                    )
                }
            }
        }
    }
}
