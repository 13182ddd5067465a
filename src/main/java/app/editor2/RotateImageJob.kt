/*
 * Rotates the current page's bitmap a quarter turn, saves it to the cache directory and records
 * the new rotation on the page's model before publishing it.
 */
package app.editor2

import android.graphics.Bitmap
import android.graphics.Matrix
import app.editor.action.PageBitmapUpdated
import app.pdf3.BitmapUtils
import app.pdf3.clearSizeCache

// ===========================================================================
// RotateImageJob
// ===========================================================================

/**
 * Rotates [bitmap] by 90° clockwise, persists the result to a
 * temp file, updates the [CroppingModel], and emits [PageBitmapUpdated].
 */
internal class RotateImageJob(
    private val viewModel: EditorViewModel,
    private val bitmap: Bitmap
) {

    internal suspend fun run() {
        val models = viewModel.imageProcessingRepository.currentModels()
        val position = viewModel.uiState.value.currentPosition
        val model = models.getOrNull(position) ?: return

        // Rotation stays within 0..270: 270 + 90 gives 0, and a null code counts as 0.
        val newRotation = ((model.rotationCode ?: 0) + 90) % 360

        val matrix = Matrix().apply { postRotate(90f) }
        // Filtering is on, and width and height swap in the result.
        val rotatedBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
        )

        // Persist as temp file
        model.scaledCroppedFilteredRotatedFileUri = BitmapUtils.saveTempJpeg(
            viewModel.appContext,
            rotatedBitmap,
            viewModel.cacheDir
        )
        model.rotationCode = newRotation
        // Clearing the filtered URI and the applied flag makes the filter run again on the rotated
        // image.
        model.scaledFilteredFileUri = null
        model.isCurrentFilterApplied = false

        clearSizeCache()

        // Publishes only if the model is still at that position, though the fields above change
        // either way.
        if (viewModel.isSameModelAt(position, model)) {
            viewModel.imageProcessingUseCases.updateManuallyCroppedImage(position, model)
            viewModel.eventChannel.send(PageBitmapUpdated(position, rotatedBitmap))
        }
    }

}
