package app.editor2

import android.graphics.Bitmap
import android.net.Uri
import app.editor.action.PageBitmapUpdated
import app.pdf3.BitmapUtils
import app.pdf3.clearSizeCache
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.flow.update

internal suspend fun EditorViewModel.applyOverlay(
    bitmap: Bitmap,
    overlays: List<SignatureOverlay>,
    uniqueId: String
) {

    val images: List<CroppingModel> =
        imageProcessingRepository.getCroppingModels()

    // An unknown id gives -1, and getOrNull(-1) returns null, so the sheet just goes back to
    // FILTER.
    val idx: Int =
        images.indexOfFirst { model: CroppingModel ->
            model.uniqueId == uniqueId
        }

    val model: CroppingModel? =
        images.getOrNull(idx)

    if (model == null) {
        _uiState.update { it.copy(visibleBottomSheet = BottomSheetType.FILTER) }
        return
    }

    val outUri: Uri =
        BitmapUtils.saveTempJpeg(
            context = appContext,
            bitmap = bitmap,
            outDir = getCacheDir(),
        )

    model.scaledCroppedFilteredRotatedFileUri = outUri
    model.signatureOverlays = overlays
    // The page's file has changed, so cached sizes are cleared.
    clearSizeCache()

    // The model fields change either way, but the repository is written only if this model is
    // still at idx.
    if (isSameModelAt(idx, model)) {
        imageProcessingUseCases.updateManuallyCroppedImage(
            index = idx,
            croppingModel = model
        )
    }

    _uiState.update { it.copy(visibleBottomSheet = BottomSheetType.FILTER) }

    eventChannel.emit(
        PageBitmapUpdated(
            bitmap = bitmap,
            index = idx
        )
    )
}
