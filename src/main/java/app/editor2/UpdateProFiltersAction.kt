package app.editor2

import app.editor.action.ShowPaywall
import app.editor.action.ShowProFilters
import app.editor.action.ShowScanPaywall
import com.bumptech.glide.e_2

class UpdateProFiltersAction(
    private val viewModel: EditorViewModel,
) {
    suspend fun run() {
        val navigationMetadata = viewModel.imageProcessingRepository.getNavigationMetadata()
        // Missing metadata counts as not coming from scan ID, so the general paywall is used.
        val isScanId = navigationMetadata?.isUserFromScanId == true
        val paywallTarget = if (isScanId) ShowScanPaywall else ShowPaywall
        // When this check passes, the paywall is shown without consulting cropping models or
        // remote config.
        if (e_2.h(viewModel.appContext)) {
            viewModel.eventChannel.emit(paywallTarget)
            return
        }
        val hasPremiumModels = viewModel.imageProcessingRepository.getCroppingModels().any { it.isPremium() }
        val proFiltersEnabled = viewModel.remoteConfigManager.getConfig().proFiltersEnabled
        // Both conditions are required; otherwise the paywall is shown.
        if (hasPremiumModels && proFiltersEnabled) {
            viewModel.eventChannel.emit(ShowProFilters)
        } else {
            viewModel.eventChannel.emit(paywallTarget)
        }
    }
}
