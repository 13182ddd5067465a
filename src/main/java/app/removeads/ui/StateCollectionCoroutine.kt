/*
 * Collects view model outcomes into a mode-1 collector, which handles effects.
 */
package app.removeads.ui

import com.syneza.cam.scanner.free.activity.iap.removeAds.RemoveAdsActivity

suspend fun collectOutcomes(activity: RemoveAdsActivity) {
    activity.viewModel.outcomeFlow
        .collect(RemoveAdsEventCollector(activity, 1))
}
