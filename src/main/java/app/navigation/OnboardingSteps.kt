package app.navigation

import app.docs.util.startDocsActivity
import app.pdf3.isFirstSessionCompleted
import app.splash.SplashStateCollector
import app.splash.ShowLegacySubscriptionAfterAd
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import kotlinx.coroutines.launch

/** The index of the flow's first screen: the first step that is neither the splash nor an interstitial; -1 when none. */
fun firstScreenIndex(steps: List<String>): Int =
    steps.indexOfFirst { it != "splash" && it != "interstitial" && !it.equals("inter", ignoreCase = true) }

/**
 * Opens [step] of the onboarding flow from the splash: "home" (and an empty or unknown step) opens
 * the docs screen, "paywall" the paywall that the remote variant picks, "language_selection" the
 * language screen unless a language was chosen before, in which case the step after it opens.
 * The paywall leaves the splash open (a RevenueCat paywall answers to it), so a later hand-off of
 * the same run (a new user's flow hands off twice) finds [SplashActivity.iapPaywallShown] set and
 * opens no second paywall.
 */
fun SplashActivity.openOnboardingStep(steps: List<String>, index: Int) {
    when (steps.getOrNull(index)) {
        "paywall" -> if (!iapPaywallShown) {
            iapPaywallShown = true
            lifecycleScope.launch {
                SplashStateCollector(this@openOnboardingStep, 1)
                    .emit(ShowLegacySubscriptionAfterAd(isFirstSessionCompleted(this@openOnboardingStep)))
            }
        }
        "language_selection" ->
            if (hasUserSelectedLanguage()) openOnboardingStep(steps, index + 1) else gotoLanguage()
        else -> startDocsActivity("splash screen")
    }
}
