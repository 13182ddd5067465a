package app.iap.onboarding

import app.onboarding.collectOnboardingEffects
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity

/**
 * Every effect goes to the onboarding paywalls' effect collector for this activity. This suspends until the flow
 * ends or the job is cancelled.
 */
suspend fun IapOnboardingV1Activity.collectProductUpdates() {
    collectOnboardingEffects(iapViewModel)
}
