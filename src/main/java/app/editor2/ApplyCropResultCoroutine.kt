/*
 * Applies a finished crop to the page matching uniqueId: the watermark is drawn onto the result
 * bitmap, saved as a temporary JPEG on the model, and the UI returns from the watermark sheet to
 * the filter sheet. The page's index is looked up again before the bitmap event is sent, because
 * the model list may have changed while rendering.
 */
package app.editor2

import android.graphics.Bitmap
import app.editor.action.PageBitmapUpdated
import app.pdf3.BitmapUtils
import app.pdf3.FilterWatermarkParams
import app.pdf3.WatermarkRenderer
import app.pdf3.clearSizeCache
import kotlinx.coroutines.flow.update

suspend fun EditorViewModel.runApplyCropResult(
    resultBitmap: Bitmap,
    watermarkParams: FilterWatermarkParams,
    uniqueId: String,
) {
    val models = imageProcessingRepository.currentModels()
    val idx = models.indexOfFirst { it.uniqueId == uniqueId }
    val model = models.getOrNull(idx)

    // An unmatched id gives idx -1, so getOrNull yields null; the sheet is still switched back
    // before returning.
    if (model == null) {
        uiState.update { it.copy(visibleBottomSheet = FolderSource.FILTER, watermark = null) }
        return
    }

    val rendered = WatermarkRenderer.renderWatermark(
        appContext,
        resultBitmap,
        watermarkParams
    )

    model.scaledCroppedFilteredRotatedFileUri =
        BitmapUtils.saveTempJpeg(appContext, rendered, cacheDir)
    model.watermarkParams = watermarkParams
    clearSizeCache()
    // Cache only if the slot still holds this model; the bitmap event goes to the page's current index.
    if (isSameModelAt(idx, model)) {
        imageProcessingUseCases.updateManuallyCroppedImage(idx, model)
    }

    uiState.update { it.copy(visibleBottomSheet = FolderSource.FILTER, watermark = null) }
    val currentIdx = imageProcessingRepository.currentModels().indexOfFirst { it.uniqueId == uniqueId }
    if (currentIdx >= 0) {
        eventChannel.send(PageBitmapUpdated(currentIdx, rendered))
    }
}
