/*
 * Finishes showing a crop page on a CropViewHolder once a bitmap is ready, then draws the edge
 * polygon and updates the CroppingAdapter. With saveFileUri it installs detectedBitmap, or preview
 * when that is null, and attaches the polygon to ivMain. Otherwise it reuses displayBitmap or
 * preview. An auto-crop run then reports onCropReady and starts detection if it has not started.
 */
package app.cropping

import android.graphics.Bitmap
import android.graphics.PointF
import android.util.Log
import android.view.View
import com.syneza.cam.scanner.free.model.CroppingModel

internal fun CropViewHolder.applyCropCoroutine(
    position: Int,
    detectedBitmap: Bitmap?,
    saveFileUri: Boolean,
    preview: Bitmap?,
    model: CroppingModel,
    points: Map<Int, PointF>?,
    session: CroppingAdapter,
    isAutoCrop: Boolean,
) {
    // The holder was rebound meanwhile: drop the bitmap prepared for the old position
    if (this.position != position) {
        if (detectedBitmap != null && !detectedBitmap.isRecycled) {
            detectedBitmap.recycle()
        }
        return
    }
    val currentBitmap: Bitmap? = if (saveFileUri) {
        binding.polygonOutline.setMatrixInit(false)
        // A missing source bitmap or a null result from setDisplayBitmap ends the call here, which
        // also skips the auto-crop notification.
        val installedBitmap = setDisplayBitmap(
            (detectedBitmap ?: preview) ?: return,
            model,
            position,
            detectedBitmap != null
        ) ?: return
        binding.polygonOutline.setSourceImageView(binding.ivMain)
        if (points == null) {
            binding.polygonOutline.visibility = View.INVISIBLE
        }
        binding.ivMain.requestLayout()
        if (revealStartMillis > 0) {
            Log.d(
                "CropPerf",
                "pos=$position IMAGE installed @${System.currentTimeMillis() - revealStartMillis}ms ptsNull=${points == null}"
            )
        }
        installedBitmap
    } else {
        displayBitmap ?: preview
    }

    if (points != null && currentBitmap != null && this.position == position) {
        setupPolygon(points, currentBitmap, session.getLabel(model))
        // The crop-mode view is switched only for the page the session currently shows, not for
        // off-screen pages.
        if (this.position == session.currentPosition) {
            if (session.getLabel(model) == "Auto Crop") {
                session.onSetNoCropView()
            } else {
                session.onSetAutoCropView()
            }
        }
    }

    if (isAutoCrop) {
        session.onCropReady?.invoke(position)
        if (!session.detectionStarted) session.startDetection()
    }
}
