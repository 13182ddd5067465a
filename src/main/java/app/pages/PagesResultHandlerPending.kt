package app.pages

import app.pdf3.loadPdfsIfAllowed
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.actions.ActionCallback
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity

/**
 * Each mode value handles a different launcher's result. Unknown modes fall through to opening the
 * camera.
 */
/** [PagesResultHandler]'s modes 0 and 1, waiting for loadPdfsIfAllowed, the main view model and the reload members; they move back when those come in. */
class PagesResultHandlerPending(private val activity: PagesActivity, private val mode: Int) : ActivityResultCallback<ActivityResult> {

    // mode selects which launcher's result this callback handles
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                // Only acts on Android 11 or later, and only once all-files access is held;
                // otherwise the result is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && PermissionUtils.hasManageStoragePermission(
                        this.activity
                    )
                ) {
                    this.activity.loadPdfsIfAllowed(this.activity.mainViewModel())
                    this.activity.onStoragePermissionGranted()
                }
            }
            1 -> {
                // The flag is set before reloadPages runs, so any read of it during the reload
                // sees true.
                this.activity.resultReceived = true
                this.activity.reloadPages()
            }
            else -> {} // in PagesResultHandler
        }
    }
}
