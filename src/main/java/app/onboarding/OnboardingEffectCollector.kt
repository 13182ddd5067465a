package app.onboarding

import android.app.Activity
import app.docs.util.startDocsActivity
import app.premium.BackEvent
import app.premium.DismissEvent
import app.premium.LogFirebaseEvent
import app.premium.ShowToastEvent
import app.util8.ViewUtils
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setAdsRemoved
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * The onboarding paywalls' side of [OnboardingPaywallViewModel.effects] (the screens' own collectors,
 * IapOnboardingV2Collector and OnboardingFlowCollector, target other versions of the screens): a bought
 * subscription stores premium and goes on to Home, a bought remove-ads product stores it and closes,
 * analytics and toasts pass through, and a dismissal closes the screen.
 */
suspend fun Activity.collectOnboardingEffects(viewModel: OnboardingPaywallViewModel) {
    viewModel.effects.collect { effect ->
        when (effect) {
            HomeSource -> {
                setPremium()
                AdsManagerX.destroyAllAds()
                startDocsActivity("splash screen")
            }
            BackHandlerEffect -> {
                setAdsRemoved(true)
                AdsManagerX.destroyAllAds()
                finish()
            }
            is CommonEffectEvent -> when (val event = effect.effect) {
                is LogFirebaseEvent -> EventsTree.trackEvent(event.name, event.params.entries.associate { it.key.toString() to it.value })
                is ShowToastEvent -> ViewUtils.showError(this, getString(event.messageRes), true)
                DismissEvent, BackEvent -> if (!isFinishing) finish()
                else -> Unit
            }
            else -> Unit
        }
    }
}
