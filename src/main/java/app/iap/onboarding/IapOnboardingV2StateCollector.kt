/*
 * Collects the view model's uiState with a kind-0 IapOnboardingV2Collector, so each state it emits
 * is applied to the V2 screen's views in turn.
 */
package app.iap.onboarding

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity

class IapOnboardingV2StateCollector(private val activity: IapOnboardingV2Activity) {
    public suspend fun collectState() {
        val code = IapOnboardingV2Activity.defaultCode
        val screen = activity
        val uiState = screen.viewModel.uiState
        val collector = IapOnboardingV2Collector(screen, 0)
        uiState.collect(collector)
    }
}
