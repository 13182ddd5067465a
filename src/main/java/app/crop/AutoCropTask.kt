/*
 * Crops one page in the background, holding a permit from the semaphore shared through the
 * CroppingManager. It skips pages that already have a cropped uri different from the original. It
 * then looks for edge corners in order: an existing map, a quad from a cached early-detection job,
 * and finally a fresh detection on a bitmap loaded within the size limits. Once corners exist,
 * CroppingHelper crops the image and the manager receives the updated model.
 */
package app.crop

import app.logging.Logger3
import app.pdf3.CroppingHelper
import app.storage2.Result as DetectionResult
import app.pdf3.PerspectiveCropper
import app.storage2.DocumentDetector
import app.storage2.EarlyEdgeDetector
import android.graphics.PointF
import com.syneza.cam.scanner.free.model.CroppingModel
import java.util.concurrent.CancellationException

/**
 * Automatic crop for one page: loads the edge quad (early detect / fresh detect), runs
 * [CroppingHelper.processAndCropImageOptimized], then updates [CroppingModel].
 */
class AutoCropTask(
    val taskManager: CroppingManager,
    val targetModel: CroppingModel,
    val maxWidth: Int,
    val maxHeight: Int,
) {
    suspend fun run() {
        // The finally block pairs this with release(), even when process() throws or is cancelled.
        taskManager.semaphore.acquire()
        try {
            process()
        } catch (e: CancellationException) {
            throw e // Don't log cancellation as an error
        } catch (e: Throwable) {
            Logger3.instance.e(e, "Error cropping image ${targetModel.originalUri.lastPathSegment}")
            // Fallback: use the temp uri, or the original one
            val fallbackUri = targetModel.tempUri ?: targetModel.originalUri
            targetModel.scaledCroppedFileUri = fallbackUri
            taskManager.updateModel(targetModel.uniqueId, targetModel, { targetModel })
        } finally {
            taskManager.semaphore.release()
        }
    }

    private suspend fun process() {
        val model = targetModel

        // A cropped uri equal to the original uri still counts as uncropped, so that page is
        // processed again.
        if (model.scaledCroppedFileUri != null && model.scaledCroppedFileUri != model.originalUri) {
            Logger3.instance.d("Image ${model.originalUri.lastPathSegment} already cropped, skipping")
            return
        }

        if (model.map == null && model.preDetectedQuadNormalized == null) {
            val uniqueId = model.uniqueId
            // Only a job already in the cache is awaited, and no new early detection is started
            // here.
            val earlyJob = EarlyEdgeDetector.cache[uniqueId]
            val result = if (earlyJob != null) {
                EarlyEdgeDetector.awaitDetection(earlyJob)
            } else {
                null
            }
            // The result is used only with four points and a positive detection size, which keeps
            // normalizedQuad from dividing by zero.
            if (result != null && result.points.size == 4 && result.detectWidth > 0 && result.detectHeight > 0) {
                model.preDetectedQuadNormalized = normalizedQuad(result)
            }
        }

        if (model.map == null && model.preDetectedQuadNormalized == null) {
            if (DocumentDetector.ready) {
                val bmp = CroppingHelper.loadBitmapWithDimensionCheck(taskManager.application, model, maxWidth, maxHeight, null)
                if (bmp != null) {
                    // Readiness is checked again after the bitmap loads, and if the detector is no
                    // longer ready, the bitmap's own corner points become the quad.
                    val pts = if (DocumentDetector.ready) DocumentDetector.detectQuad(bmp).quad else PerspectiveCropper.bitmapCornerPoints(bmp)
                    if (pts.size == 4) {
                        // Pixel coordinates are divided by the bitmap size, so (400, 300) on an
                        // 800x600 bitmap becomes (0.5, 0.5).
                        model.preDetectedQuadNormalized = pts.map {
                            PointF(it.x / bmp.width, it.y / bmp.height)
                        }
                    }
                    // The bitmap is recycled only after its width and height have been read for
                    // normalization.
                    bmp.recycle()
                }
            }
        }

        if (model.map == null && model.preDetectedQuadNormalized == null) {
            Logger3.instance.d("Image ${model.originalUri.lastPathSegment} has no edge points, skipping")
            return
        }

        Logger3.instance.d("Starting background crop for ${model.originalUri.lastPathSegment}")

        val alreadyCropped = CroppingHelper.processAndCropImageOptimized(
            taskManager.application, model, maxWidth, maxHeight, taskManager.tempDir, null
        )
        // When the helper returns null, the temp uri, or else the original uri, is stored as the
        // crop result.
        if (alreadyCropped == null) {
            model.scaledCroppedFileUri = model.tempUri ?: model.originalUri
        }
        taskManager.updateModel(model.uniqueId, model, { model })
    }

    private fun normalizedQuad(result: DetectionResult): List<PointF>? {
        val ordered = ArrayList<PointF>()
        // Points are read in index order 0, 1, 3, 2, so entries A, B, C, D come out as A, B, D, C.
        for (idx in listOf(0, 1, 3, 2)) {
            val p = result.points[idx] ?: continue
            ordered.add(
                PointF(
                    p.x / result.detectWidth,
                    p.y / result.detectHeight
                )
            )
        }
        // Any missing point leaves fewer than four entries, so the whole quad is rejected and the
        // caller keeps the quad unset.
        return if (ordered.size == 4) ordered else null
    }
}
