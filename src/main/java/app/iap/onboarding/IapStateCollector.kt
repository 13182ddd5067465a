/*
 * Turns one-shot effects from the onboarding view model into actions on the V1 activity, whose
 * members it reads through with. Common effects become analytics events, toasts or an unanimated
 * finish. Both purchase outcomes log the selected plan and tear down ads, but they record the
 * premium status differently.
 */
package app.iap.onboarding

import app.pdf3.logSubscriptionPurchased
import app.pdf3.runIfNotDestroyed
import util.MessageFormatter
import app.onboarding.BackHandlerEffect
import app.onboarding.CommonEffectEvent
import app.onboarding.HomeSource
import app.onboarding.SharedOnboardingEffect
import app.premium.BackEvent
import app.premium.DismissEvent
import app.premium.IgnoreEvent
import app.premium.LogFirebaseEvent
import app.premium.NoOpEvent
import app.premium.ShowToastEvent
import app.premium.SkipEvent
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setAdsRemoved
import com.hm.admanagerx.setPremium
import kotlinx.coroutines.flow.FlowCollector

class IapStateCollector(
    private val activity: IapOnboardingV1Activity
) : FlowCollector<SharedOnboardingEffect> {
    override suspend fun emit(value: SharedOnboardingEffect) {
        with(activity) {
            val context = this
            when (value) {
                is CommonEffectEvent -> when (val effect = value.effect) {
                    is LogFirebaseEvent -> {
                        // Keys are converted with toString so the map passed on is String-keyed;
                        // keys with the same string form collapse, the last one winning.
                        EventsTree.trackEvent(effect.name, effect.params.entries.associate { it.key.toString() to it.value })
                    }

                    is ShowToastEvent -> {
                        app.ui.showCustomToast(context, getString(effect.messageRes), true)
                    }

                    DismissEvent,
                    BackEvent -> {
                        context.runIfNotDestroyed() {
                            finish()
                            // Passing 0 for both animations removes the exit transition after
                            // finish.
                            overridePendingTransition(0, 0)
                        }
                    }

                    NoOpEvent,
                    SkipEvent,
                    IgnoreEvent -> Unit
                }

                HomeSource -> {
                    // The plan is read from the UI state current when the effect arrives, not from
                    // the state at click time.
                    val selectedPlan = iapViewModel.uiState.value.selectedPlan
                    logSubscriptionPurchased(selectedPlan, screenName)
                    prefs.setPremium()
                    // The cast throws ClassCastException unless this lazy value holds a
                    // SharedPreferences.Editor.
                    val editor = lazyWeeklyPlan.value as android.content.SharedPreferences.Editor
                    editor.putBoolean("is_premium", true)
                    // commit writes synchronously and returns whether it succeeded; that result is
                    // not checked.
                    editor.commit()
                    context.setPremium()
                    // A failure while destroying ads is logged and swallowed, so the premium flags
                    // already written stay in place.
                    try {
                        AdsManagerX.destroyAllAds()
                    } catch (e: Exception) {
                        MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                    }
                }

                // Unlike HomeSource, this path marks ads as removed instead of setting premium in
                // prefs and the editor.
                BackHandlerEffect -> {
                    val selectedPlan = iapViewModel.uiState.value.selectedPlan
                    logSubscriptionPurchased(selectedPlan, screenName)
                    setAdsRemoved(true)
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
