/*
 * Hands the URI to onImageCaptured with false; a null URI throws.
 */
package app.camera

import android.net.Uri
import com.syneza.cam.scanner.free.activity.camera.CameraActivity

class OpenUriCoroutine(val activity: CameraActivity, val uri: Uri?) {
    suspend fun run() {
        activity.onImageCaptured(uri!!, false)
    }
}
