package app.cropping

import android.graphics.Bitmap
import app.logging.Logger3
import app.pdf3.ScanUtils
import com.telvofen.cropper.PolygonView
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Detects the crop points of the page's current source (the temp file, else the original),
 * scales them to the bitmap width and caches them when four points were found, then hands
 * the result to [CropRunTask] on the main thread.
 */
internal suspend fun restoreAutoCropJob(
    model: CroppingModel,
    owner: CroppingAdapter,
    bitmap: Bitmap,
    outlineHolder: CropViewHolder,
    pageIndex: Int,
) {
    val detectionSource = try {
        model.tempUri ?: model.originalUri
    } catch (e1: Throwable) {
        Logger3.logger.e(e1, "Restore auto-crop detection failed")
        return
    }
    // Like reading the source above, any failure in detection or scaling logs and ends the job, so
    // CropRunTask never runs and the cache is untouched.
    val scaledRestore = try {
        val polygon = outlineHolder.binding.polygonOutline as PolygonView
        val raw = owner.detectRawPoints(detectionSource, polygon)
        owner.scalePoints(raw, bitmap.width)
    } catch (e1: Throwable) {
        Logger3.logger.e(e1, "Restore auto-crop detection failed")
        return
    }
    // Fewer than four points are still handed to CropRunTask but not cached, so pointsById keeps
    // any earlier entry.
    if (ScanUtils.hasFourPoints(scaledRestore)) {
        owner.pointsById[model.uniqueId] = CroppingAdapter.copyPoints(scaledRestore)
    }
    withContext(Dispatchers.Main, CropRunTask(pageIndex, bitmap, null, model, scaledRestore, outlineHolder, owner) as suspend CoroutineScope.() -> Unit)
}
