/*
 * Picks one event to emit. The scan paywall is used when the current selection came from scan ID,
 * otherwise the general paywall. Pro filters are shown only to non-premium users whose current
 * models include a premium one and whose remote config enables pro filters.
 */
package app.editor2

import app.editor.action.ShowPaywall
import app.editor.action.ShowProFilters
import app.editor.action.ShowScanPaywall
import com.hm.admanagerx.isPremium

class UpdateProFiltersAction(
    private val viewModel: EditorViewModel,
) {
    suspend fun run() {
        val navigationMetadata = viewModel.imageProcessingRepository.currentSelection()
        // A null selection counts as not from scan ID.
        val isScanId = navigationMetadata?.isUserFromScanId == true
        val paywallTarget = if (isScanId) ShowScanPaywall else ShowPaywall
        if (isPremium(viewModel.appContext)) {
            viewModel.eventChannel.send(paywallTarget)
            return
        }
        val hasPremiumModels = viewModel.imageProcessingRepository.currentModels().any { it.isPremium }
        val proFiltersEnabled = viewModel.remoteConfigManager.iapRouting.proFiltersEnabled
        if (hasPremiumModels && proFiltersEnabled) {
            viewModel.eventChannel.send(ShowProFilters)
        } else {
            viewModel.eventChannel.send(paywallTarget)
        }
    }
}
