/*
 * Passes crop points to the view holder only when the model's label and the host's pending
 * position still match; otherwise the stale result is dropped.
 */
package app.cropping

import android.graphics.Bitmap
import android.graphics.PointF

import com.syneza.cam.scanner.free.model.CroppingModel

fun applyCrop(
    position: Int,
    bitmap: Bitmap,
    model: CroppingModel,
    label: String,
    points: Map<Int, PointF>,
    listener: CropViewHolder,
    host: CroppingAdapter,
) {
    if (host.getLabel(model) != label) return
    if (position != host.pendingPosition) return
    listener.applyAutoCrop(model, bitmap, points, label, false)
}
