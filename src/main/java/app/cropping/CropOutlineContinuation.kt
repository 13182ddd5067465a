/*
 * Builds crop points from the bitmap's own corners rather than detecting edges, then applies them
 * on the main thread through applyCrop without caching them.
 */
package app.cropping

import android.graphics.Bitmap

import app.logging.Logger3 as Logger
import app.pdf3.ScanUtils
import app.pdf3.PerspectiveCropper
import app.pdf3.ScanUtils as AppUtils

import com.syneza.cam.scanner.free.model.CroppingModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cropOutline(
    bitmap: Bitmap,
    model: CroppingModel,
    label: String,
    pos: Int,
    host: CroppingAdapter,
    listener: CropViewHolder,
) {
    val points = runCatching {
        AppUtils.mapQuadCorners(PerspectiveCropper.bitmapCornerPoints(bitmap))
    }.getOrElse {
        // A failure is only logged; returning here skips applyCrop, so the view keeps its current
        // crop.
        Logger.e(it, "No Crop outline failed")
        return
    }

    withContext(Dispatchers.Main) {
        applyCrop(
            pos, bitmap, model, label, points, listener, host
        )
    }
}
