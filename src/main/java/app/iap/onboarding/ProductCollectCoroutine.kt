package app.iap.onboarding

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity

/**
 * Every effect goes to [IapStateCollector] for this activity. This suspends until the flow ends or the job is
 * cancelled.
 */
suspend fun IapOnboardingV1Activity.collectProductUpdates() {
    iapViewModel.effects.collect(IapStateCollector(this))
}
