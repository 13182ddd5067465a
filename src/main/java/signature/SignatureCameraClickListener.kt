/*
 * Handles taps on the signature camera screen; the kind given at construction picks the action: 0
 * closes the screen, 1 takes a picture, 2 toggles the torch, and any other value opens the gallery
 * picker.
 */
package signature

import android.view.View
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity
import com.otaliastudios.cameraview.controls.Flash
import app.pdf3.openGalleryPicker
import permissions.PermissionUtils

class SignatureCameraClickListener(
    private val activity: SignatureCameraActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // Capture only while the camera is open and no capture is running yet.
                if (!activity.binding.cameraView.isOpened || activity.binding.cameraView.isTakingPicture) return
                activity.showLoading(true)
                activity.binding.cameraView.takePicture()
            }
            2 -> {
                // permissionAsked is flipped and then read as the torch flag: true sets
                // Flash.TORCH and a fully opaque footer, false turns the flash off and dims the
                // footer to 0.6.
                activity.permissionAsked = !activity.permissionAsked
                activity.binding.cameraView.flash = if (activity.permissionAsked) Flash.TORCH else Flash.OFF
                activity.binding.footerView.alpha = if (activity.permissionAsked) 1f else 0.6f
            }
            else -> {
                // Without the permission, the request is made with code 1 and no picker is opened
                // from this tap.
                if (PermissionUtils.hasPermission(activity)) openGalleryPicker(activity, 1, "signature")
                else PermissionUtils.requestPermission(activity, 1)
            }
        }
    }
}
