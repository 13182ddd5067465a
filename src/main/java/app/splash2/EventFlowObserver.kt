/*
 * Collects the view model's effects, handing each to the collector's effect branch.
 */
package app.splash2

import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity

internal suspend fun SplashSubscriptionActivity.observeEvents() {
    viewModel.effectsFlow.collect(SubscriptionFlowCollector(this, 1))
}
