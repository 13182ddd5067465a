/*
 * Handles activity results by kind, using only the permission state and ignoring the result's
 * data. Kinds 3 and 4 check storage access again after the user returns, for versions below
 * Android R and for R and above respectively. When access is granted, they load the PDFs and
 * continue the flow. Kind 5 and any other kind set permissionRetryPending and request access
 * again.
 */
package viewer

import app.pdf3.launchPdfExport
import app.pdf3.loadPdfsIfAllowed
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.util6.AppUtils
import app.document.LambdaAction
import app.extensions.hide
import app.helpers.StoragePermissions
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.hm.admanagerx.isAdsRemoved

/**
 * ViewerResultHandler's kinds 3 to 6, out of the build: the storage-permission returns (their steps
 * and launchers are in no file).
 */
class ViewerResultHandlerPending(private val activity: InternalViewerActivity, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        with(activity) {
            when (kind) {
                2 -> {} // in ViewerResultHandler

                3 -> {
                    // If the check fails, nothing happens, and the user stays where they were.
                    if (StoragePermissions.isBelowAndroidR() && PermissionUtils.checkStorage(this)) {
                        this.loadPdfsIfAllowed(ocrHelper)
                        continueAfterStoragePermission()
                    }
                }

                4 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                        PermissionUtils.checkStorage(this)
                    ) {
                        this.loadPdfsIfAllowed(ocrHelper)
                        continueAfterFileAccess()
                    }
                }

                5 -> {
                    // The flag is set before the request so that the request's result can be
                    // recognised as a retry.
                    permissionRetryPending = true
                    requestStorageAccess()
                }

                else -> {
                    permissionRetryPending = true
                    requestFileAccess()
                }
            }
        }
    }
}
