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
/** [PagesResultHandler]'s mode 1 and mode 0's reload of Home's PDF list, waiting for loadPdfsIfAllowed, the main view model and the reload members; they move back when those come in. */
class PagesResultHandlerPending(private val activity: PagesActivity, private val mode: Int) : ActivityResultCallback<ActivityResult> {

    // mode selects which launcher's result this callback handles
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                // the all-files check and the export (onStoragePermissionGranted = launchExport) are in PagesResultHandler
                this.activity.loadPdfsIfAllowed(this.activity.mainViewModel())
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
