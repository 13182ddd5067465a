/*
 * Handles an activity result by action id, without reading the result itself. Id 0 marks the
 * folder as changed and reloads it; any other id repeats the camera permission check and opens the
 * camera when the check passes.
 */
package app.folder.callbacks

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import ads.DeferredInitializer
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity

class FolderResultCallback(
    private val activity: FolderActivity,
    private val actionId: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (actionId) {
            0 -> {

                // The flag is set before the reload, whatever the result code was.
                activity.folderChanged = true
                activity.reloadFolder()
            }

            else -> {

                val permission = DeferredInitializer(
                    27
                )
                if (PermissionUtils.checkCameraPermission(activity, permission)) {
                    activity.openCamera()
                }
            }
        }
    }
}
