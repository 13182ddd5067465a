/*
 * Loads a filter-gallery page image and hands it to setBitmapCoroutine on the main thread. A page
 * with four edge points or a four-entry pre-detected quad but no scaled cropped file is shown as
 * crop-pending and goes no further. Otherwise the best URI is decoded on the IO dispatcher. Any
 * exception is logged and ends in noopTask on the main thread.
 */
package app.cropping

import android.graphics.Bitmap
import android.util.Log
import app.pdf3.CroppingHelper
import app.pdf3.ScanUtils
import app.pdf3.loadFrameBitmap
import app.logging.Logger3 as Logger
import app.utils.getBestUri
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CroppingViewHolder.cropFilterCoroutine(
    position: Int,
    model: CroppingModel,
    adapter: CroppingGalleryAdapter,
) {
    try {
        // Stops before any work if the holder was rebound to another page.
        if (boundPosition != position) return
        val edgePoints = model.map
        val hasCropUri = model.scaledCroppedFileUri != null
        // Example: no cropped URI and four stored edge points gives true. A cropped URI gives
        // false, and so does a page without four points or a four-entry quad.
        val needsCrop = !hasCropUri && (edgePoints != null && ScanUtils.hasFourPoints(edgePoints) || model.preDetectedQuadNormalized?.size == 4)

        if (needsCrop) {
            withContext(Dispatchers.Main) { showCropPending(position) }
            return
        }

        // With no cropped URI, this point is reached only when neither four edge points nor a
        // four-entry quad exist, so the uncropped image is shown.
        if (!hasCropUri && !(edgePoints != null && ScanUtils.hasFourPoints(edgePoints))) {
            Log.w("FilterAdapter", "Position $position has no cropped URI and no edge points, showing original image")
        }

        val previewUri = getBestUri(model)

        val shouldPerformOnDemandCrop = model.scaledCroppedFileUri == null
        // The Ref lets the crop step swap in the cropped bitmap while setBitmapCoroutine still
        // receives the same holder.
        val bitmap = Ref.ObjectRef<Bitmap?>()
        val ctx = adapter.context
        bitmap.element = withContext(Dispatchers.IO) {
            ctx.loadFrameBitmap(previewUri)
        }

        // Crop from the stored edge points when no cropped file exists yet
        if (shouldPerformOnDemandCrop && bitmap.element != null && edgePoints != null && ScanUtils.hasFourPoints(edgePoints)) {
            Log.d("FilterAdapter", "Performing on-demand cropping for position $position with ${model.map?.size} edge points")
            try {
                val croppedDoc = CroppingHelper.processAndCropImageOptimized(
                    ctx, model,
                    adapter.thumbnailSize, adapter.thumbnailSize,
                    adapter.outputDir, bitmap.element
                )
                if (croppedDoc != null) {
                    if (bitmap.element != croppedDoc && !bitmap.element!!.isRecycled) {
                        bitmap.element!!.recycle()
                    }
                    bitmap.element = croppedDoc

                    adapter.cropChangeListener?.let { listener ->
                        listener.useCases.croppingModels.update(position, model)
                    }
                    val croppedUri = model.scaledCroppedFileUri
                    Log.d("FilterAdapter", "On-demand cropping successful for position $position, cropped URI: ${croppedUri?.lastPathSegment}")
                }
            } catch (e: Exception) {
                Log.e("FilterAdapter", "On-demand cropping failed for position $position", e)
            }
        }

        withContext(Dispatchers.Main) {
            setBitmapCoroutine(position, bitmap, previewUri, adapter)
        }
    } catch (e: Exception) {
        Logger.e(e, "Error loading image for position $position")
        withContext(Dispatchers.Main) { noopTask() }
    }
}
