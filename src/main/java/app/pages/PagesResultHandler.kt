/*
 * Reacts to results from the activity's launchers, one callback per launcher chosen by mode; the
 * ActivityResult itself is never read, only the permission state and the activity's fields.
 */
package app.pages

import app.pdf3.loadPdfsIfAllowed
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import ads.DeferredInitializer
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity

class PagesResultHandler(private val activity: PagesActivity, private val mode: Int) : ActivityResultCallback<ActivityResult> {

    // mode selects which launcher's result this callback handles
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                // Below Android 11, or without storage permission, this result does nothing;
                // otherwise PDFs are loaded through the home view model before the export starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && PermissionUtils.hasStoragePermission(
                        this.activity
                    )
                ) {
                    this.activity.loadPdfsIfAllowed(this.activity.homeViewModel)
                    this.activity.launchExport()
                }
            }
            1 -> {
                // The flag is set before the export runs again (resultReceived is isPdfLoading, reloadPages is
                // checkPermissionAndExport), so its read of it sees true.
                this.activity.isPdfLoading = true
                this.activity.checkPermissionAndExport()
            }
            else -> {
                // The camera opens only when the permission check passes, and the current
                // document, possibly null, goes along as the extra "doc obj send".
                if (PermissionUtils.checkCameraPermission(this.activity, DeferredInitializer(17))) {
                    val intent = Intent(this.activity, CameraActivity::class.java)
                    intent.putExtra("doc obj send", this.activity.document)
                    this.activity.startActivity(intent)
                }
            }
        }
    }
}
