/*
 * Passes every view-model event to the collector's effect path, type 1.
 */
package app.splash2

import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity

internal suspend fun observeEvents(
    activity: HomeSubscriptionActivity
) {
    activity.viewModel.events.collect(HomeSubscriptionCollector(activity, 1))
}
