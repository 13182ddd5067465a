/*
 * Collects the view model's effects flow with a kind-1 IapOnboardingV2Collector, suspending until
 * that flow ends or the coroutine is cancelled.
 */
package app.iap.onboarding

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity

class IapOnboardingV2FlowCollector(private val activity: IapOnboardingV2Activity) {
    public suspend fun collectFlow() {
        val code = IapOnboardingV2Activity.defaultCode
        val screen = activity
        val effects = screen.viewModel.effects
        val collector = IapOnboardingV2Collector(screen, 1)
        effects.collect(collector)
    }
}
