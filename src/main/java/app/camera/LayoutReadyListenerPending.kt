/*
 * Listens for global layout, and mode picks the job. Mode 0 waits for the camera view to have a
 * usable size, stores it and reopens the camera when the picture size changed. Mode 2 and any
 * other mode keep a non-modal menu popup tied to its anchor: it is shown again while the anchor is
 * shown and dismissed otherwise.
 */
package app.camera

import android.view.ViewTreeObserver
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import q.B_2
import q.d_2
import q.e_2

/** The kinds of [LayoutReadyListener] outside the camera screen (AppCompat's menu popups); each moves back when its screen comes in. */
class LayoutReadyListenerPending(val target: Any, val mode: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when(mode){
            0 -> {
                val activity = target as CameraActivity
                val w = activity.binding.viewCam.width
                val h = activity.binding.viewCam.height
                // A size under 8 px counts as not laid out yet, so the listener stays registered.
                // Once a usable size arrives it removes itself and runs only once.
                if (w >= 8 && h >= 8) {
                    activity.binding.viewCam.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    activity.viewWidth = w
                    activity.viewHeight = h
                    if (activity.updatePictureSize() && activity.binding.viewCam.e()) {
                        activity.binding.viewCam.close()
                        activity.binding.viewCam.open()
                    }
                }
            }
            2 -> {
                val menuPopup = target as e_2
                if (menuPopup.isShowing()) {
                    val infos = menuPopup.i
                    // Only the first entry's modality is checked, and an empty list does nothing.
                    if (infos.size > 0 && !(infos[0] as d_2).a.isModal) {
                        val anchor = menuPopup.p
                        if (anchor != null && anchor.isShown()) {
                            for (info in infos) {
                                (info as d_2).a.show()
                            }
                        } else {
                            menuPopup.dismiss()
                        }
                    }
                }
            }
            else -> {
                val menuPopupHelper = target as B_2
                if (menuPopupHelper.isShowing() && !menuPopupHelper.i.isModal) {
                    val anchor = menuPopupHelper.n
                    if (anchor == null || !anchor.isShown())
                        menuPopupHelper.dismiss()
                    else
                        menuPopupHelper.i.show()

                }
            }
        }
    }
}
