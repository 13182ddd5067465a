package app.pages

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import ads.DeferredInitializer
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity

/**
 * Each mode value handles a different launcher's result. Unknown modes fall through to opening the
 * camera.
 */
class PagesResultHandler(private val activity: PagesActivity, private val mode: Int) : ActivityResultCallback<ActivityResult> {

    // mode selects which launcher's result this callback handles
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0, 1 -> {} // these modes wait in PagesResultHandlerPending.kt
            else -> {
                // The camera opens only when checkCameraPermission returns true. The current
                // document, possibly null, is passed under the "doc obj send" extra.
                if (PermissionUtils.checkCameraPermission(this.activity, DeferredInitializer(17))) {
                    val intent = Intent(this.activity, CameraActivity::class.java)
                    intent.putExtra("doc obj send", this.activity.document)
                    this.activity.startActivity(intent)
                }
            }
        }
    }
}
