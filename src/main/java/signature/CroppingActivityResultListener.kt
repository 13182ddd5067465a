/*
 * Handles activity results for the cropping screen, branching on an action code fixed at
 * construction: code 0 loads a returned signature file into the activity, and any other code
 * reopens the signature camera through imagePickLauncher when permission is held.
 */
package signature

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.signature.activity.CustomCroppingActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity
import java.io.File

class CroppingActivityResultListener(
    private val activity: CustomCroppingActivity,
    private val action: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val c = this.activity
        when (action) {
            0 -> {
                val path = result.data?.getStringExtra("result_signature_path")
                // The image is loaded only when the result is RESULT_OK and the path is non-empty,
                // so a cancelled result or a missing extra leaves the current image unchanged.
                if (result.resultCode == Activity.RESULT_OK && !path.isNullOrEmpty()) {
                    c.loadImage(Uri.fromFile(File(path)))
                }
            }
            else -> {
                if (PermissionUtils.hasPermission(c)) {
                    c.imagePickLauncher.launch(Intent(c, SignatureCameraActivity::class.java))
                }
            }
        }
    }
}
