/*
 * Cleans up the camera screen when a tooltip popup closes, and shows the single/multi-page tab
 * layout again.
 */
package app.pdf3

import app.util8.ViewUtils
import android.widget.PopupWindow
import com.syneza.cam.scanner.free.activity.camera.CameraActivity

class TooltipDismissListener(
    private val activity: CameraActivity,
    tooltip: TooltipStep,
    private val mode: Int
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        val camera = activity
        // Clearing exitPopup drops the activity's reference to the closed popup.
        camera.exitPopup = null
        camera.toggleOverlay(false)
        if (mode == 1) {
            camera.setControlsEnabled(false)
        }
        // The weak reference may be cleared, in which case the tab layout is left as it is.
        ScanUtils.cameraScreenRef?.get()?.let {
            ViewUtils.postVisible((it as CameraActivity).binding.tlSingleMultiPage)
        }
        ScanUtils.tooltipSequence
    }
}
