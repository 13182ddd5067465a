/*
 * Passes every state-flow value to the collector's pricing path, type 0.
 */
package app.splash2

import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity

internal suspend fun observeStateFlow(
    activity: HomeSubscriptionActivity
) {
    activity.viewModel.stateFlow.collect(HomeSubscriptionCollector(activity, 0))
}
