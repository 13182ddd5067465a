/*
 * Applies a chosen filter either to the current page alone or, when filterApplyToAll is set, to
 * every page. Model fields are changed and stored first. Then isApplyingFilter is raised while
 * rendering runs, and it is always cleared in finally. Each rendered bitmap is sent as
 * PageBitmapUpdated, but only when isSameModelAt still matches the page after the suspending
 * render.
 */
package app.editor2

import android.graphics.Bitmap
import android.net.Uri
import app.editor.action.PageBitmapUpdated
import app.enhance.FilterProcessor
import app.pdf3.FilterResult
import app.pdf3.clearSizeCache
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.flow.update

internal suspend fun EditorViewModel.applyFilterToModel(
    filter: FilterProcessor,
    filterIndex: Int
) {

    val images: List<CroppingModel> =
        imageProcessingRepository.currentModels()

    val pos: Int =
        uiState.value.currentPosition

    val name: String =
        appContext.getString(filter.labelRes)

    // The render size is the current selection's croppingFrameHeight, or 2048 when there is no
    // selection.
    val size: Int =
        (imageProcessingRepository.currentSelection()?.croppingFrameHeight ?: 2048)

    if (!uiState.value.filterApplyToAll) {

        val model: CroppingModel =
            images.getOrNull(pos) ?: return

        // Picking the filter the page already has does nothing, so no render starts and the busy
        // flag is not set.
        if (model.filterName == name &&
            model.selectedFilterIndex == filterIndex
        ) return

        model.filterName = name
        model.selectedFilterIndex = filterIndex
        // The page stays marked unapplied until a successful render below sets this back to true.
        model.isCurrentFilterApplied = false
        model.currentFilterIntensity = filter.intensity

        imageProcessingUseCases.updateManuallyCroppedImage(pos, model)

        // Prefers the scaled cropped file and falls back to the original. With neither, the new
        // filter settings stay saved but nothing is rendered.
        val src: Uri =
            model.scaledCroppedFileUri ?: model.originalUri ?: return

        uiState.update { it.copy(isApplyingFilter = true) }

        try {
            val res: FilterResult =
                filterUseCases.applyFilterWithResult(
                    model = model,
                    origUri = src,
                    filter = filter,
                    rotation = model.rotationCode ?: 0,
                    maxSize = size,
                    cacheDir = cacheDir,
                    index = pos,
                    uniqueId = model.uniqueId
                )

            if (res.success) {
                val bmp = res.bitmap
                // The filter call suspends, so the page is checked again before the model or the
                // UI is touched. A failed result or a null bitmap leaves isCurrentFilterApplied
                // false.
                if (bmp != null && isSameModelAt(pos, model)) {
                    model.scaledCroppedFilteredRotatedFileUri = res.uri
                    model.isCurrentFilterApplied = true
                    imageProcessingUseCases.updateManuallyCroppedImage(pos, model)
                    eventChannel.send(PageBitmapUpdated(pos, bmp))
                }
            }

        } finally {
            // Runs even if rendering throws or the coroutine is cancelled, so the busy flag cannot
            // stay set.
            uiState.update { it.copy(isApplyingFilter = false) }
        }

    } else {

        images.forEach { model ->

            model.filterName = name
            model.selectedFilterIndex = filterIndex
            // Each page loses its previous filtered file and is marked unapplied. clearSizeCache
            // runs once per page.
            model.scaledCroppedFilteredRotatedFileUri = null
            clearSizeCache()
            model.isCurrentFilterApplied = false
            model.currentFilterIntensity = filter.intensity
        }

        imageProcessingUseCases.updateImages.update(images)
        // Render only the current page and its direct neighbours
        val center: Int = pos
        // With pos 0 in a three-page list, [-1, 0, 1] filters down to [0, 1]. The other pages keep
        // only their new settings and stay unapplied here.
        val indices: List<Int> =
            listOf(center - 1, center, center + 1)
                .filter { i: Int -> i in images.indices }

        uiState.update { it.copy(isApplyingFilter = true) }

        try {
            for (idx in indices) {
                val m: CroppingModel = images[idx]
                val cacheDir = this.cacheDir
                val bmp: Bitmap? = filterUseCases.applyFilter.exportPage(m, filter, size, cacheDir, idx)

                // Same guard as the single-page path: a null bitmap or a failed isSameModelAt
                // check leaves that page unapplied and unannounced.
                if (bmp != null && isSameModelAt(idx, m)) {
                    m.isCurrentFilterApplied = true
                    imageProcessingUseCases.updateManuallyCroppedImage(idx, m)
                    eventChannel.send(PageBitmapUpdated(idx, bmp))
                }
            }

        } finally {
            uiState.update { it.copy(isApplyingFilter = false) }
        }
    }
}
