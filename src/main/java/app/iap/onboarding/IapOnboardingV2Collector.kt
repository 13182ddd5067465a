/*
 * Applies the onboarding paywall view model's two flows to the V2 screen. Kind 0 treats each value
 * as the UI state and any other kind as a one-shot effect, and a value of the wrong type fails the
 * cast at the top of its branch. A state is stored as the view model's initialState and then
 * pushed into the trial switch, the trial layout's visibility, the plan selection, the prices and
 * the subscribe button. An effect either runs a UI action (event log, toast, closing handler), or,
 * for HomeSource and BackHandlerEffect, logs a subscription purchase and tears down ads.
 */
package app.iap.onboarding

import app.pdf3.logSubscriptionPurchased
import app.pdf3.runIfNotDestroyed
import androidx.constraintlayout.widget.ConstraintLayout
import util.MessageFormatter
import app.onboarding.BackHandlerEffect
import app.onboarding.CommonEffectEvent
import app.onboarding.SharedOnboardingEffect
import app.onboarding.OnboardingSharedState
import app.onboarding.HomeSource
import app.premium.BackEvent
import app.premium.DismissEvent
import app.premium.IgnoreEvent
import app.premium.LogFirebaseEvent
import app.premium.NoOpEvent
import app.premium.ShowToastEvent
import app.premium.SkipEvent
import app.ui.AppUtils
import app.util8.ViewUtils
import android.widget.CompoundButton
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setAdsRemoved
import kotlinx.coroutines.flow.FlowCollector
import kotlin.NoWhenBranchMatchedException

class IapOnboardingV2Collector(
    private val activity: IapOnboardingV2Activity,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val screen = activity
        when (kind) {
            0 -> {
                val state = value as OnboardingSharedState
                val code = IapOnboardingV2Activity.defaultCode
                val viewModel = screen.viewModel
                // Every emission overwrites initialState, so the view model's copy always tracks
                // the latest state collected here.
                viewModel.initialState = state
                val binding = screen.binding
                val flexibleSwitch: CompoundButton = binding.switchTrial
                val trialChecked = state.trialChecked
                // The switch and the trial layout's visibility both follow the same trialChecked
                // flag, so they cannot disagree after an update.
                flexibleSwitch.isChecked = trialChecked
                screen.updatePlanSelection()
                val clTrial: ConstraintLayout = screen.binding.clTrial
                ViewUtils.setVisibilityPosted(clTrial, trialChecked)
                screen.updateMonthlyPrices()
                screen.updateYearlyPrices()
                screen.updateSubscribeButton()
            }
            else -> {
                val event = value as SharedOnboardingEffect
                val code = IapOnboardingV2Activity.defaultCode
                if (event is CommonEffectEvent) {
                    val effect = event.effect
                    if (effect is LogFirebaseEvent) {
                        // The params are cast unchecked to Map<String, Any?> before they reach the
                        // event tracker.
                        EventsTree.trackEvent(effect.name, effect.params as Map<String, Any?>)
                    } else if (effect is ShowToastEvent) {
                        val string = screen.getString(effect.messageRes)
                        AppUtils.showCustomToast(screen, string, true)
                    } else if (effect == DismissEvent) {
                        // Dismiss and back run the same handler, kind 1, through
                        // runIfNotDestroyed.
                        screen.runIfNotDestroyed(screen.OnboardingV2ClickHandler(1))
                    } else if (effect == BackEvent) {
                        screen.runIfNotDestroyed(screen.OnboardingV2ClickHandler(1))
                    } else if (effect != NoOpEvent && effect != SkipEvent && effect != IgnoreEvent) {
                        // Any effect that is neither handled above nor one of the three ignored
                        // ones throws, so a new effect type needs its own branch here.
                        throw NoWhenBranchMatchedException()
                    }
                } else if (event == HomeSource) {
                    // The selected plan is read from the current UI state at the moment the effect
                    // arrives.
                    logSubscriptionPurchased(screen.viewModel.uiState.value.selectedPlan, screen.featureName)
                    screen.onboardingTimer.setPremium()
                    val editor = screen.prefs.edit()
                    editor.putBoolean("is_premium", true)
                    // commit writes the premium flag synchronously, so it is stored before the ads
                    // are torn down below.
                    editor.commit()
                    screen.setPremium()
                    try {
                        // A failure while destroying ads is logged and swallowed, so the premium
                        // state set above stays in place.
                        AdsManagerX.destroyAllAds()
                    } catch (e: java.lang.Exception) {
                        MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                    }
                } else if (event == BackHandlerEffect) {
                    // Unlike HomeSource, this branch marks ads removed but neither writes
                    // is_premium nor touches the onboarding timer.
                    logSubscriptionPurchased(screen.viewModel.uiState.value.selectedPlan, screen.featureName)
                    setAdsRemoved(screen, true)
                    try {
                        AdsManagerX.destroyAllAds()
                    } catch (e: java.lang.Exception) {
                        MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                    }
                }
                // PurchaseCancelled (a payment_cancelled toast) has no effect in the view model's set (a
                // cancel is only logged there); its other effect, AdConfigManager, needs nothing here.
            }
        }
    }
}
