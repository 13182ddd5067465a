/*
 * Applies filters to pages chosen by offsets from the current page, passing each chosen model to
 * onItemApplied first. Without saving, the whole list is pushed back as it is. With saving, each
 * page is exported with its filter preset. If its slot still holds the same model, the page is
 * marked applied, cached and announced with its new bitmap. The isApplyingFilter flag is cleared
 * in finally, even on failure or cancellation.
 */
package app.editor2

import app.editor.action.PageBitmapUpdated
import app.enhance.FilterProcessor
import app.filters.getFilterPreset
import kotlinx.coroutines.flow.update
import com.syneza.cam.scanner.free.model.CroppingModel

suspend fun EditorViewModel.runFilterBatch(
    indices: List<Int>,
    saveResults: Boolean,
    onItemApplied: (CroppingModel) -> Unit
) {
    val models = imageProcessingRepository.currentModels()
    val basePos = uiState.value.currentPosition

    // Indices are relative to the current page
    val validIndices = indices
        .map { it + basePos }
        .filter { it in models.indices }

    // For example, basePos 3 with offsets [0, 1, 5] and 6 pages gives [3, 4]; when nothing
    // survives, no callback or state change happens.
    if (validIndices.isEmpty()) return
    for (globalIdx in validIndices) {
        onItemApplied(models[globalIdx])
    }
    if (!saveResults) {
        imageProcessingUseCases.updateImages.update(models)
        return
    }
    uiState.update { it.copy(isApplyingFilter = true) }

    try {
        val exportMaxSize = imageProcessingRepository.currentSelection()?.croppingFrameHeight ?: 2048

        for (globalIdx in validIndices) {
            val model = models[globalIdx]
            val processor = model.filterName?.let { getFilterPreset(appContext, it) }
                ?: FilterProcessor.ORIGINAL

            // A null export skips only that page; the loop goes on with the rest.
            val bmp = filterUseCases.applyFilter.exportPage(
                model, processor, exportMaxSize, cacheDir, globalIdx
            ) ?: continue

            if (!isSameModelAt(globalIdx, model)) continue

            model.isCurrentFilterApplied = true
            imageProcessingUseCases.updateManuallyCroppedImage(globalIdx, model)
            eventChannel.send(PageBitmapUpdated(globalIdx, bmp))
        }

    } finally {
        uiState.update { it.copy(isApplyingFilter = false) }
    }
}
