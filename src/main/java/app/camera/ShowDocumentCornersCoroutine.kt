package app.camera

import android.graphics.Point
import android.view.View
import com.syneza.cam.scanner.free.activity.camera.CameraActivity

/** Shows the detected corners and takes the picture, or releases the processing flag when not allowed. */
suspend fun CameraActivity.ShowDocumentCornersCoroutine(
    points: Array<Point?>,
)   {

    if (canShowTutorial()) {
        binding.detectionOverlay.visibility = View.VISIBLE
        binding.detectionOverlay.setPoints(points)
        binding.detectionOverlay.setState(false)
        binding.viewCam.takePicture()

    } else {
        // With no capture taken, isProcessing is cleared here so later frames can be processed.
        isProcessing.set(false)
    }
    ownsMats = true

}
