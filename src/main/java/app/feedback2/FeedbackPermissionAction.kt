/*
 * Runs one feedback-screen step chosen by action, and instances are handed out as callbacks.
 * Action 0 builds an option sheet whose two buttons are actions 1 and 3. Actions 1 and 3 check
 * camera or gallery permission and the memory and storage thresholds, then open the camera or,
 * through action 4, the picker. Actions 2, 5, 7 and the rest log a go-to-settings tap and open app
 * settings with one of the activity's permission launchers. Action 6 finishes the screen with
 * RESULT_OK.
 */
package app.feedback2

import app.pdf3.getAvailableInternalMemory
import android.app.Activity
import android.content.Intent
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.docs.util.getAvailableInternalStorageSize
import app.pdf3.openAppSettings
import app.pdf3.showOkDialog
import ads.DeferredInitializer
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import app.logging.Logger3
import app.sheets.OptionListSheetFragment
import permissions.PermissionUtils

/**
 * Feedback screen action selected by [action]: 0 shows the camera/gallery sheet,
 * 1 opens the camera once permission and memory allow, 2 and 5 open the gallery settings,
 * 3 opens the image picker once permission and memory allow, 4 launches the image picker,
 * 6 closes the screen with RESULT_OK, others open the camera settings.
 */
class FeedbackPermissionAction(
    private val activity: FeedbackActivity,
    private val action: Int
) : Function0<Unit> {

    override fun invoke() {
        when (action) {
            0 -> {
                Logger3.logger.tag("a_feedback_screen_camera_icon_tap")
                Logger3.logger.log("will be logged upon when user click on camera icon in feedback screen")
                val sheet = OptionListSheetFragment()
                // The sheet's primary choice takes the camera path and its secondary choice the
                // gallery path, each as a new instance of this class.
                sheet.onPrimary = FeedbackPermissionAction(activity, 1)
                sheet.onSecondary = FeedbackPermissionAction(activity, 3)
                sheet.show(activity.supportFragmentManager, OptionListSheetFragment::class.java.simpleName)
            }
            1 -> {
                // When checkCameraPermission returns false, only the dialog-shown event is logged
                // here and the camera is not opened.
                if (PermissionUtils.checkCameraPermission(activity, DeferredInitializer(21))) {
                    // Both getAvailableInternalMemory() and the activity's internal storage size
                    // must reach 300_000_000; if either is below, an OK dialog whose action
                    // invokes DeferredInitializer(21) is shown instead.
                    if (getAvailableInternalMemory() >= 300_000_000L &&
                        activity.getAvailableInternalStorageSize() >= 300_000_000L
                    ) {
                        activity.launchCamera()
                    } else {
                        activity.showOkDialog { DeferredInitializer(21).invoke() }
                    }
                } else {
                    EventsTree.trackEvent(
                        "a_permission_dialog_shown",
                        mapOf(
                            "element_name" to "feedback_camera",
                            "permission_type" to "camera_permission"
                        )
                    )
                }
            }
            2 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "feedback_gallery",
                        "permission_type" to "gallery_permission"
                    )
                )
                // This gallery-settings path passes cameraPermissionLauncher, so the return from
                // settings goes to whatever callback that launcher was registered with.
                activity.openAppSettings(activity.cameraPermissionLauncher)
            }
            3 -> {
                if (PermissionUtils.hasGalleryPermission(activity)) {
                    // Action 4 is created up front but invoked only when both thresholds pass.
                    val launchPicker = FeedbackPermissionAction(activity, 4)
                    if (getAvailableInternalMemory() >= 300_000_000L &&
                        activity.getAvailableInternalStorageSize() >= 300_000_000L
                    ) {
                        launchPicker.invoke()
                    } else {
                        activity.showOkDialog { DeferredInitializer(21).invoke() }
                    }
                } else {
                    EventsTree.trackEvent(
                        "a_permission_dialog_shown",
                        mapOf(
                            "element_name" to "feedback_gallery",
                            "permission_type" to "gallery_permission"
                        )
                    )
                    // Missing gallery permission is logged as a shown dialog, then requested with
                    // FeedbackActivity.REQUEST_CODE.
                    PermissionUtils.requestGalleryPermission(activity, FeedbackActivity.REQUEST_CODE)
                }
            }
            4 -> {
                // Actually launch the image picker!
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    activity.pickMediaLauncher.launch(
                        PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                            .build()
                    )
                } else {
                    val i = Intent(Intent.ACTION_GET_CONTENT)
                    i.setType("image/*")
                    // EXTRA_ALLOW_MULTIPLE lets several images come back as clip data in the
                    // legacy launcher's ActivityResult.
                    i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    activity.legacyPickLauncher.launch(i)
                }
            }
            5 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "feedback_gallery",
                        "permission_type" to "gallery_permission"
                    )
                )
                // Same event and same launcher as action 2.
                activity.openAppSettings(activity.cameraPermissionLauncher)
            }
            6 -> {
                // Skipped once the activity is finishing or destroyed, so no result is set on an
                // activity that is already closing.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.setResult(Activity.RESULT_OK)
                    // Going back through the dispatcher lets enabled back callbacks run before the
                    // default back handling.
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
            7 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "feedback_camera",
                        "permission_type" to "camera_permission"
                    )
                )
                // Action 7 and any unlisted value both log a camera go-to-settings tap and open
                // settings with galleryPermissionLauncher.
                activity.openAppSettings(activity.galleryPermissionLauncher)
            }
            else -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "feedback_camera",
                        "permission_type" to "camera_permission"
                    )
                )
                activity.openAppSettings(activity.galleryPermissionLauncher)
            }
        }
    }
}
