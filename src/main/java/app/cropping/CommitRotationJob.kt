package app.cropping

import android.graphics.Bitmap
import android.net.Uri
import com.syneza.cam.scanner.free.model.CroppingModel

/**
 * Makes the freshly rotated file the model's new source, but only if [expectedVersion]
 * still matches the owner's pending one, the page wasn't replaced meanwhile and the file
 * was saved; otherwise the model is left untouched. Always recycles the rotated bitmap.
 */
internal suspend fun commitRotationJob(
    expectedVersion: Int,
    owner: CroppingAdapter,
    pageIndex: Int,
    model: CroppingModel,
    uri: Uri?,
    bitmap: Bitmap,
) {
    // A stale version, a replaced page (checked by identity, not equality) or a failed save skips
    // the commit.
    if (expectedVersion == owner.pendingPosition && owner.croppingModels.getOrNull(pageIndex) === model && uri != null) {
        model.originalUri = uri
        // Derived URIs, the filter flag and the crop map are reset so none refer to the previous
        // source.
        model.tempUri = null
        model.scaledCroppedFileUri = null
        model.scaledCroppedFilteredRotatedFileUri = null
        model.scaledFilteredFileUri = null
        model.isCurrentFilterApplied = false
        model.lastCroppedMap = null
        owner.onModelUpdated?.invoke(pageIndex, model)
    }
    if (!bitmap.isRecycled) bitmap.recycle()
}
