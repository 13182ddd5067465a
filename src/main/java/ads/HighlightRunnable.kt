package ads

import android.view.View
import com.syneza.cam.scanner.free.activity.camera.CameraActivity

class HighlightRunnable(
    val first: Any,
    val second: Any?,
    val value: Float,
    val mode: Int
) : Runnable {
    /**
     * The mode fixes the runtime types of first and second; a mismatch throws ClassCastException.
     * Only the camera screen's mode is in the build; the others wait in HighlightRunnablePending.kt.
     */
    override fun run() {
        when (mode) {
            2 -> (first as CameraActivity).binding.overlayview.attachToView(second as View, value, null)
        }
    }
}
