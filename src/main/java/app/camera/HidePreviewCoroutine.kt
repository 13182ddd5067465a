/*
 * Hides the detection overlay but keeps its layout space, then sets ownsMats.
 */
package app.camera

import android.view.View
import com.syneza.cam.scanner.free.activity.camera.CameraActivity

fun CameraActivity.HidePreviewCoroutine() {
    binding.detectionOverlay.visibility = View.INVISIBLE

    ownsMats = true
}
