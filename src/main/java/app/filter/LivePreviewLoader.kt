/*
 * Decodes a page at the target size and applies the selected filter unless the page already has it
 * applied. The result goes to BitmapUpdateAction on the main thread.
 */
package app.filter

import app.logging.Logger3 as Logger
import android.content.Context
import app.enhance.AdjustmentConfig
import app.enhance.FilterProcessor
import app.pdf3.BitmapUtils
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LivePreviewLoader(
        model: CroppingModel,
        context: Context,
        targetSize: Int,
        fragment: FilterFragment,
        filter: FilterProcessor
) {
    // Prefers the scaled filtered file, then the scaled crop, then the temporary copy, then the
    // original.
    val uri = model.scaledFilteredFileUri ?: model.scaledCroppedFileUri ?: model.tempUri ?: model.originalUri
    val bitmap = BitmapUtils.loadBitmap(context, uri, targetSize) ?: run {
        Logger.e("Adjust live preview: base decode failed for $uri")
        // A failed decode ends the preview without any UI update.
        return
    }
    val work = if (model.isCurrentFilterApplied) {
        bitmap
    } else {
        // If adHelper is null or the transform returns null, the decoded bitmap is shown
        // unchanged.
        fragment.adHelper?.transformBitmap(bitmap, filter, 0, model.currentFilterIntensity, AdjustmentConfig(), true) ?: bitmap
    }
    withContext(Dispatchers.Main) {
        BitmapUpdateAction(fragment, work, filter)
    }
}
