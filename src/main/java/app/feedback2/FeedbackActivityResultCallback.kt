/*
 * Handles the results of the feedback screen's launches, with the branch chosen by the
 * constructor's type. Image picks pass their Uris to the activity's image tiles. A camera capture
 * either adds the activity's cameraUri as a tile or deletes it. Returns from the gallery or camera
 * settings screens recheck the permission, then relaunch the picker or camera or ask again. The
 * result arrives as Any and is cast per branch, so each instance must be registered with a
 * matching contract: ActivityResult for types 0, 3 and the rest, List<Uri> for 1, Boolean for 2.
 */
package app.feedback2

import app.pdf3.getAvailableInternalMemory
import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import app.docs.util.getAvailableInternalStorageSize
import app.pdf3.showOkDialog
import ads.DeferredInitializer
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import permissions.PermissionUtils

/**
 * Activity result callback for the feedback screen.
 * Types: 0=LegacyPick, 1=PickMedia, 2=TakePicture, 3=GallerySettings, others=CameraSettings
 */
class FeedbackActivityResultCallback(
    private val activity: FeedbackActivity,
    private val type: Int
) : ActivityResultCallback<Any> {

    override fun onActivityResult(result: Any) {
        when (type) {
            0 -> { // Legacy pick
                val activityResult : ActivityResult = result as ActivityResult
                val data = activityResult.data
                if (data != null) {
                    // A LinkedHashSet keeps the pick order and drops a Uri that appears both in
                    // the clip data and as the intent's single data Uri.
                    val uris = LinkedHashSet<Uri>()
                    val clipData = data.clipData
                    if (clipData != null) {
                        // The container holds one extra child besides the image tiles
                        val currentCount = activity.mBinding.imageContainer.childCount - 1
                        var limit = 5
                        // maxImagesAlertShown limits the alert to once per activity; it fires when
                        // the picked items plus the tiles already shown pass five, e.g. 4 picked
                        // with 2 tiles gives 6 and runs FeedbackTask action 2.
                        if (clipData.itemCount + currentCount > 5 && !activity.maxImagesAlertShown) {
                            activity.maxImagesAlertShown = true
                            activity.runOnUiThread(FeedbackTask(activity, 2))
                        }
                        val itemCount = clipData.itemCount
                        // Only the first five clip items are read, whatever the number of tiles
                        // already present: 7 picked keeps limit 5, while 3 picked sets limit to 3.
                        if (itemCount <= 5) {
                            limit = itemCount
                        }
                        for (index in 0 until limit) {
                            val uri = clipData.getItemAt(index).uri
                            if (uri != null) {
                                uris.add(uri)
                            }
                        }
                    }
                    // A single pick can come back only as data.data with no clip data, so it is
                    // added too.
                    val singleUri = data.data
                    if (singleUri != null) {
                        uris.add(singleUri)
                    }
                    // Reached only when the result has an intent; a result with null data leaves
                    // the tiles unchanged.
                    activity.refreshImageTiles(uris.toSet().toList())
                }
            }
            1 -> { // Pick media
                // Unchecked cast; an empty list means nothing was chosen and is only logged.
                val uris = result as List<Uri>

                if (uris.isNotEmpty()) {
                    activity.refreshImageTiles(uris)
                } else {
                    Log.d( "devlog","No media selected")
                }
            }
            2 -> { // Take Picture
                val success: Boolean = result as Boolean
                val uri =  activity.cameraUri

                // cameraUri must be set before the camera is launched; when the capture fails,
                // that entry is deleted through the content resolver instead of becoming a tile.
                if (success && uri != null) {
                    activity.addImageTile(uri)
                } else if (uri != null) {
                     activity.contentResolver.delete(uri, null, null)
                }
            }
            3 -> { // Back from gallery settings
                val activityResult : ActivityResult = result as ActivityResult
                // The ActivityResult itself is not used; only the permission state after returning
                // from settings decides the branch.
                if (PermissionUtils.hasGalleryPermission(activity)) {
                    EventsTree.trackEvent(
                        "a_no_permission_dialog_perm_allowed",
                        mapOf(
                            "element_name" to "feedback_gallery",
                            "permission_type" to "gallery_permission"
                        )
                    )
                     activity.launchImagePicker()
                } else {
                    PermissionUtils.requestGalleryPermission(activity, FeedbackActivity.REQUEST_CODE)
                }
            }
            else -> { // Back from camera settings
                val activityResult : ActivityResult = result as ActivityResult
                // When the camera is already granted, it is opened directly, without the memory
                // and storage check the next branch applies.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    EventsTree.trackEvent(
                        "a_no_permission_dialog_perm_allowed",
                        mapOf(
                            "element_name" to "feedback_camera",
                            "permission_type" to "camera_permission"
                        )
                    )
                    activity.launchCamera()
                } else if (PermissionUtils.checkCameraPermission(activity, DeferredInitializer(21))) {
                    EventsTree.trackEvent(
                        "a_no_permission_dialog_perm_allowed",
                        mapOf(
                            "element_name" to "feedback_camera",
                            "permission_type" to "camera_permission"
                        )
                    )
                    // Both getAvailableInternalMemory() and the activity's internal storage size
                    // must be at least 300_000_000; otherwise an OK dialog is shown whose action
                    // invokes DeferredInitializer(21).
                    if (getAvailableInternalMemory() >= 300_000_000L &&
                        activity.getAvailableInternalStorageSize() >= 300_000_000L
                    ) {
                        activity.launchCamera()
                    } else {
                        activity.showOkDialog { DeferredInitializer(21).invoke() }
                    }
                }
            }
        }
    }
}
