package app.cropping

import android.graphics.Bitmap
import com.telvofen.cropper.PolygonView
import com.syneza.cam.scanner.free.model.CroppingModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger3
import app.pdf3.CroppingHelper
import app.pdf3.ScanUtils

/**
 * Detects the corners of a single page and crops it.
 *
 * [position] pins the job to the holder position it was launched for, so a holder
 * that was rebound in the meantime never receives stale corners. The job also stops
 * when the model's rotation changed or the page is set to "No Crop". [key] is removed
 * from the adapter's in-flight set whatever the outcome.
 */
class OnDemandDetectCrop(
    private val holder: CropViewHolder,
    private val position: Int,
    private val model: CroppingModel,
    private val adapter: CroppingAdapter,
    private val croppingBitmap: Bitmap,
    private val rotationCode: Int?,
    private val key: String,
) {

    suspend fun run() {
        val context = adapter.context
        val pending = adapter.activeIds
        try {
            // A holder rebound before the job started gets nothing, and no detection runs.
            if (holder.position != position) return

            val source = model.tempUri ?: model.originalUri
            // The holder's polygon view is used for the detection.
            val polygonView = holder.binding.polygonOutline as PolygonView
            val raw = adapter.detectRawPoints(source, polygonView)
            val detected = adapter.scalePoints(raw, croppingBitmap.width)

            if (!ScanUtils.hasFourPoints(detected)) return
            // Detection is slow, so the holder binding, the rotation and the crop label are
            // checked again afterwards; any change drops the result.
            if (holder.position != position) return
            if (model.rotationCode != rotationCode) return
            if (adapter.getLabel(model) == "No Crop") return

            // Cache the detected corners by key.
            adapter.pointsById[key] = CroppingAdapter.copyPoints(detected)
            model.apply {
                map = detected
                bitmapWidth = croppingBitmap.width
                bitmapHeight = croppingBitmap.height
            }
            // The polygon is set on the main thread, and only if the holder still shows this
            // position after the thread switch.
            withContext(Dispatchers.Main) {
                if (holder.position == position) {
                    polygonView.setPoints(detected)
                }
            }

            // A full-resolution crop is tried first; when it returns null, the preview bitmap is
            // cropped instead.
            val cropped = CroppingHelper.cropFromFullRes(
                context, source, detected, croppingBitmap.width, croppingBitmap.height
            ) ?: CroppingHelper.cropBitmapWithPoints(croppingBitmap, detected)

            if (cropped != null) {
                CroppingHelper.saveCroppedBitmapToModel(
                    context, cropped, model, adapter.cacheDir
                )
                // Only a bitmap created here is recycled; the caller's croppingBitmap is never
                // recycled.
                if (cropped != croppingBitmap && !cropped.isRecycled) cropped.recycle()
            }
        } catch (cause: CancellationException) {
            // Cancellation is rethrown rather than logged, so the coroutine still ends as
            // cancelled.
            throw cause
        } catch (cause: Throwable) {
            Logger3.logger.e(cause, "On-demand detection failed for position $position")
        } finally {
            // Runs on every path, early returns included, so the key never stays in the in-flight
            // set.
            pending.remove(key)
        }
    }

}
