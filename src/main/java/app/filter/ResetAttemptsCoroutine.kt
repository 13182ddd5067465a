/*
 * Prepares the cropping pages before leaving through Done. Pages listed in detectedIds lose their
 * rotation and cached rotated uri. Then the models are resubmitted, the attempt count is logged,
 * and the saved temporary files are deleted. Finally DoneTapped is dispatched with the first
 * page's cropped uri.
 */
package app.filter

import android.os.Bundle
import app.editor.action.DoneTapped
import kotlinx.coroutines.CoroutineScope
import java.io.File

class ResetAttemptsCoroutine(
    val viewModel: CroppingFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reset rotation of the tracked pages before navigation
        val adapter = viewModel.croppingAdapter
        if (adapter != null && adapter.detectedIds.isNotEmpty()) {
            for (model in adapter.croppingModels) {
                // Only tracked pages are reset; all other pages keep their rotation.
                if (adapter.detectedIds.contains(model.uniqueId)) {
                    model.rotationCode = 0
                    model.scaledCroppedFilteredRotatedFileUri = null
                }
            }
            // Clearing the ids means a later run will not reset these pages again.
            adapter.detectedIds.clear()
        }
        viewModel.viewModel.submitModels(viewModel.croppingModels)
        viewModel.logDebug("updated all models before navigation size=" + viewModel.croppingModels.size)
        viewModel.analyticsLazy.value.logEvent("a_num_of_" + "attempts", Bundle().apply { putString("attempt_num", viewModel.retakeCount.toString()) })
        val state = viewModel.eventDispatcher.uiState.value
        if (!state.isUserFromScanId && !state.isUserFromSignature) {
            viewModel.viewModel.setFlag(true)
        }
        if (adapter != null) {
            adapter.serializedIds.clear()
            // Each file is deleted from disk before the map is emptied, so no entry is left
            // pointing at a removed file.
            for (pair in adapter.savedFiles.values) {
                (pair.second as File).delete()
            }
            adapter.savedFiles.clear()
        }
        // With no models, DoneTapped receives a null uri.
        viewModel.eventDispatcher.onIntent(DoneTapped(viewModel.croppingModels.firstOrNull()?.scaledCroppedFileUri))
    }
}
