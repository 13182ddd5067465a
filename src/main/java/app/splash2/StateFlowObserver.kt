/*
 * Collects the view model's state, handing each to the collector's state branch.
 */
package app.splash2

import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity

internal suspend fun SplashSubscriptionActivity.observeState() {
    viewModel.stateFlow.collect(SubscriptionFlowCollector(this, 0))
}
