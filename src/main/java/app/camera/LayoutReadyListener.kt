package app.camera

import android.view.ViewTreeObserver
import com.syneza.cam.scanner.free.activity.camera.CameraActivity

class LayoutReadyListener(val target: Any, val mode: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    // Only the camera screen's mode 0 is in the build; the others wait in LayoutReadyListenerPending.kt.
    override fun onGlobalLayout() {
        when(mode){
            0 -> {
                val activity = target as CameraActivity
                val w = activity.binding.viewCam.width
                val h = activity.binding.viewCam.height
                // Views under 8 px in either dimension are not treated as laid out; the listener
                // stays attached for a later pass.
                if (w >= 8 && h >= 8) {
                    activity.binding.viewCam.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    activity.viewWidth = w
                    activity.viewHeight = h
                    // The camera is reopened only when updatePictureSize() returns true and the camera
                    // is open.
                    if (activity.updatePictureSize() && activity.binding.viewCam.isOpened) {
                        activity.binding.viewCam.close()
                        activity.binding.viewCam.open()
                    }
                }
            }
        }
    }
}
