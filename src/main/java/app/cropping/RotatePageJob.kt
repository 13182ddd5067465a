package app.cropping

import android.graphics.Bitmap
import app.logging.Logger3
import app.pdf3.BitmapUtils
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the freshly rotated bitmap to a file, then lets [commitRotationJob] apply it on
 * the main thread. On failure the error is logged and the bitmap is handed to
 * [BitmapRecycleTask] on the main thread.
 */
internal suspend fun rotatePageJob(
    owner: CroppingAdapter,
    bitmap: Bitmap,
    pageIndex: Int,
    rotation: Int,
    model: CroppingModel,
) {
    try {
        // Saving runs on the caller's dispatcher; only the commit switches to the main thread.
        val uri = BitmapUtils.saveTempJpeg(owner.context, bitmap, owner.cacheDir)
        withContext(Dispatchers.Main) {
            // rotation serves as the version compared with owner.pendingPosition.
            commitRotationJob(rotation, owner, pageIndex, model, uri, bitmap)
        }
    } catch (e: Exception) {
        Logger3.logger.e(e, "rotateCurrentPage: persist rotated source failed at $pageIndex")
        withContext(Dispatchers.Main, BitmapRecycleTask(bitmap, null) as suspend CoroutineScope.() -> Unit)
    }
}
