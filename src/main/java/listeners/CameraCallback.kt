package listeners

import app.pdf3.openAppSettings
import com.syneza.cam.scanner.free.activity.widgets.activity.ImageToPdfWidgetTrampolineActivity

/**
 * The image-to-PDF widget trampoline's storage dialog: kind 0 (confirm) opens the app's settings
 * page through the screen's result launcher, kind 1 (dismissed) closes the screen.
 */
class CameraCallback(private val activity: ImageToPdfWidgetTrampolineActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.openAppSettings(activity.permissionLauncher)
            else -> activity.finish()
        }
    }
}
