/*
 * Feeds each view-model UI state to a mode 0 collector, which refreshes the paywall views.
 */
package app.iap.onboarding

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity

class TrialStateCollector(private val activity: IapOnboardingV3Activity) {
    suspend fun collect() {
        activity.viewModel.uiState.collect(OnboardingFlowCollector(activity, 0))
    }
}
