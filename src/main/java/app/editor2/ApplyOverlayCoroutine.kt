/*
 * Saves a signed page bitmap as a temporary JPEG on the page matched by uniqueId. It records that
 * page's signature overlays and pushes the bitmap to the view. A missing page and a completed save
 * both end with the filter bottom sheet shown.
 */
package app.editor2

import android.graphics.Bitmap
import android.net.Uri
import app.editor.action.PageBitmapUpdated
import app.pdf3.BitmapUtils
import app.pdf3.clearSizeCache
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.flow.update
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay

internal suspend fun EditorViewModel.applyOverlay(
    bitmap: Bitmap,
    overlays: List<SignatureOverlay>,
    uniqueId: String
) {

    val images: List<CroppingModel> =
        imageProcessingRepository.currentModels()

    // indexOfFirst gives -1 when no page matches, and getOrNull turns that into null.
    val idx: Int =
        images.indexOfFirst { model: CroppingModel ->
            model.uniqueId == uniqueId
        }

    val model: CroppingModel? =
        images.getOrNull(idx)

    if (model == null) {
        uiState.update { it.copy(visibleBottomSheet = FolderSource.FILTER) }
        return
    }

    val outUri: Uri? =
        BitmapUtils.saveTempJpeg(
            appContext, bitmap, cacheDir
        )

    // saveTempJpeg can return null, and that null is stored as is.
    model.scaledCroppedFilteredRotatedFileUri = outUri
    model.signatureOverlays = overlays
    clearSizeCache()

    // The fields above change on the model in place regardless. Storing the model and sending the
    // bitmap are each gated separately by isSameModelAt.
    if (isSameModelAt(idx, model)) {
        imageProcessingUseCases.updateManuallyCroppedImage(
            idx,
            model
        )
    }

    uiState.update { it.copy(visibleBottomSheet = FolderSource.FILTER) }

    if (isSameModelAt(idx, model)) {
        eventChannel.send(
            PageBitmapUpdated(
                idx,
                bitmap
            )
        )
    }
}
