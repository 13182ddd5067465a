/*
 * Sends each view-model effect to a mode 1 collector and suspends while collecting.
 */
package app.iap.onboarding

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity

class PremiumEventCollector(private val activity: IapOnboardingV3Activity) {
    suspend fun collect() {
        activity.viewModel.effects.collect(OnboardingFlowCollector(activity, 1))
    }
}
