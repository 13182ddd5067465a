/*
 * The gallery save loop calls this on the main dispatcher for each saved file. It passes the URI
 * to onImageCaptured with true and throws on null.
 */
package app.camera

import android.net.Uri
import com.syneza.cam.scanner.free.activity.camera.CameraActivity

class ShowUriCoroutine(val activity: CameraActivity, val uri: Uri?) {
    suspend fun run() {
        activity.onImageCaptured(uri!!, true)
    }
}
