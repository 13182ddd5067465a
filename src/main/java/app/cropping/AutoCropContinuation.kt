/*
 * Detects a document quadrilateral off the main thread, caches it when it has four points, then
 * applies it on the main thread through applyCrop, which may still drop it if the row has moved
 * on.
 */
package app.cropping

import android.graphics.Bitmap

import app.logging.Logger3 as Logger
import app.pdf3.ScanUtils as AppUtils

import com.telvofen.cropper.PolygonView
import com.syneza.cam.scanner.free.model.CroppingModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun autoCrop(
    model: CroppingModel,
    pointsKey: String,
    label: String,
    pos: Int,
    host: CroppingAdapter,
    bitmap: Bitmap,
    listener: CropViewHolder,
) {
    val points = runCatching {
        // Prefers the edited temporary image, falling back to the original when tempUri is null.
        val source = model.tempUri ?: model.originalUri
        val raw = host.detectRawPoints(source, listener.binding.polygonOutline as PolygonView)
        host.scalePoints(raw, bitmap.width)
    }.getOrElse {
        Logger.e(it, "Auto Crop detection failed")
        return
    }
    if (AppUtils.hasFourPoints(points)) {
        host.pointsById[pointsKey] = CroppingAdapter.copyPoints(points)
    }

    withContext(Dispatchers.Main) {
        applyCrop(
            pos, bitmap, model, label, points, listener, host
        )
    }
}
