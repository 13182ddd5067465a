/*
 * Handles activity results for the camera screen, with the kind code choosing the reaction. Kind 0
 * opens the gallery picker with the activity's max capture size and the key for the current
 * document type. Kind 1 marks an import as pending and repeats the gallery import click. Kind 2
 * rechecks the camera permission, then either initialises the views or offers a dialog leading to
 * app settings. Any other kind hides the ad frame and the IAP banner once the user is premium or
 * has ads removed.
 */
package app.camera

import app.pdf3.documentTypeToKey
import app.pdf3.openGalleryPicker
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.pdf3.openAppSettings
import app.pdf3.showConfirmationCardDialog
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isPremium
import com.facebook.shimmer.ShimmerFrameLayout
import app.util8.ViewUtils
import permissions.PermissionUtils

class PermissionResultHandler(
    private val activity: CameraActivity,
    private val kind: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                // Below API 30 (Android 11) this result is ignored and no picker opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    openGalleryPicker(
                        activity,
                        activity.getMaxCaptureSize(),
                        documentTypeToKey(activity.uiState.documentType)
                    )
                }
            }

            1 -> {
                activity.pendingImport = true
                activity.onGalleryImportClick()
            }

            2 -> {
                if (PermissionUtils.hasCameraPermission(activity)) {
                    EventsTree.trackEvent(
                        "a_no_permission_dialog_perm_allowed",
                        mapOf(
                            "element_name" to "on_create_camera_screen",
                            "permission_type" to "camera_permission"
                        )
                    )
                    // Logs the permission-granted event first, then builds the camera views that
                    // could not be set up without the permission.
                    activity.initViews()
                } else {
                    // Both lambdas go to the confirmation dialog: the first closes the current
                    // dialog and opens app settings with the result routed to
                    // importResultLauncher, the second logs the go-to-settings tap.
                    val onGoToSettings = {
                        activity.dismissDialogSafely()
                        activity.openAppSettings(activity.importResultLauncher)
                    }
                    val trackAction = {
                        EventsTree.trackEvent(
                            "a_no_permission_dialog_go_setting_click",
                            mapOf(
                                "element_name" to "on_create_camera_screen",
                                "permission_type" to "camera_permission"
                            )
                        )
                    }
                    activity.showConfirmationCardDialog(onGoToSettings, trackAction)
                }
            }

            else -> {
                if (activity.isFinishing) return
                // The binding may not be inflated yet when the result arrives.
                val binding = try {
                    activity.binding
                } catch (e: UninitializedPropertyAccessException) {
                    null
                } ?: return
                // Returns and leaves the ad views as they are unless the user is premium or has
                // ads removed.
                if (!(isPremium(activity) ||
                            isAdsRemoved(activity) ||
                            isPremium(activity))
                ) {
                    return
                }
                ViewUtils.postGone(binding.flAd)
                ViewUtils.postGone(binding.iapBanner.root as ShimmerFrameLayout)
            }
        }
    }
}
