package app.iap.onboarding

import app.pdf3.runIfNotDestroyed
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity

/**
 * The V3 paywall's plain exit once its discount offer is turned down (IapActionHandler 18 and 20
 * call it back; the pending half names it OnboardingV3ClickAction): both kinds leave through
 * branch 0 of [IapOnboardingV3Callback], as OnboardingClickAction 2 and 3 do for the first paywall.
 */
class OnboardingExitAction(val activity: IapOnboardingV3Activity, val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.runIfNotDestroyed(IapOnboardingV3Callback(activity, 0))
    }
}
