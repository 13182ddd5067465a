/*
 * Refreshes the detection overlay for one frame. Corners are drawn only when canShowTutorial()
 * allows it, the type is "Document" and showCorners is set; the overlay is hidden otherwise.
 * ownsMats is set on every path.
 */
package app.camera

import android.graphics.Point
import android.view.View
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import kotlin.jvm.internal.Ref

suspend fun CameraActivity.UpdateCornersCoroutine(
    showCorners: Ref.BooleanRef,
    corners: Array<Point?>,
    processSimple: Boolean,
) {
    // Corners are only drawn in document mode
    if (canShowTutorial() && uiState.documentType == "Document") {
        if (showCorners.element) {
            binding.detectionOverlay.visibility = View.VISIBLE
            binding.detectionOverlay.setPoints(corners)
            // processSimple goes straight to setState, while ShowDocumentCornersCoroutine always
            // passes false.
            binding.detectionOverlay.setState(processSimple)
        } else {
            binding.detectionOverlay.visibility = View.INVISIBLE
        }
    } else {
        binding.detectionOverlay.visibility = View.INVISIBLE
    }

    ownsMats = true
}
