/*
 * Collects view model state into a mode-0 collector, which renders it.
 */
package app.removeads.ui

import com.syneza.cam.scanner.free.activity.iap.removeAds.RemoveAdsActivity

suspend fun collectEvents(activity: RemoveAdsActivity) {
    activity.viewModel.state
        .collect(RemoveAdsEventCollector(activity, 0))
}
