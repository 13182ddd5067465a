/*
 * Receives activity results for the signature camera screen and casts the untyped result according
 * to the kind given at construction.
 */
package signature

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity
import app.pdf3.openGalleryPicker
import permissions.PermissionUtils

class SignatureCameraResultCallback(
    private val activity: SignatureCameraActivity,
    private val kind: Int,
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 expects a Boolean permission grant, and the cast throws on any other
                // type; a grant opens the camera, and a denial shows a toast and closes the
                // screen.
                val granted = result as Boolean
                if (granted) activity.openCamera()
                else {
                    activity.showCustomToast(activity.getString(R.string.permission_required_in_settings), true)
                    activity.finish()
                }
            }
            else -> {
                // Any other kind ignores the result's contents and only re-checks the permission,
                // opening the gallery picker with code 1 when it is now held.
                val result = result as ActivityResult
                if (PermissionUtils.hasPermission(activity)) openGalleryPicker(activity, 1, "signature")
            }
        }
    }
}
