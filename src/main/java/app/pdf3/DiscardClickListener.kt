/*
 * Handles the Discard button of the editor's discard-scan dialog. It logs an analytics event,
 * dismisses the dialog, deletes the temporary scan folder under the app's files directory, opens
 * the next screen and finishes the editor. The next screen depends on source and cameFromCrop:
 * either the camera screen, reopened with the chosen document type, or the home screen. For
 * sources other than camera and ID card, a remote-config flag can first show a feedback bottom
 * sheet, and its confirm action runs the same cleanup and navigation. The three
 * cleanup-and-navigate blocks are copies of each other, so a change to one must be made in all
 * three.
 */
package app.pdf3

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.util6.AppUtils.Companion.launchActivity
import app.util6.AppUtils.Companion.shouldOpenHome as isAppAvailableForLaunch
import app.sheets.InfoSheetFragment
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper
import timber.log.Timber
import java.io.File

/**
 * The dialog is the discard popup this listener is attached to, and the activity is the editor
 * that gets finished once the next screen is started.
 */
internal class DiscardClickListener(
    private val isOcr: Boolean,
    private val entryPointName: String,
    private val selectedTab: String?,
    private val source: UserSource,
    private val dialog: AlertDialog,
    private val activity: EditorActivity,
    private val cameFromCrop: Boolean,
    private val docType: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The event name depends on the flow: the OCR flow records the entry point, and the crop
        // flow records the selected tab after passing it through documentTypeToKey.
        if (isOcr) {
            EventsTree.logEvent(
                "a_ocr_discard_scan_popup_discard_tap",
                mapOf("entry_point_name" to entryPointName),
            )
        } else EventsTree.logEvent(
            "a_result_crop_discard_popup_discard_tap",
            mapOf("selected_tab_name" to documentTypeToKey(selectedTab))
        )

        if (source == UserSource.ID_CARD) Log.d("waq", " user cme from id card ")

        // Camera and ID-card discards never see the feedback sheet and leave the editor at once.
        if (source == UserSource.CAMERA || source == UserSource.ID_CARD) {
            when (source) {
                UserSource.GALLERY -> {
                    Timber.tag("mainGlryDiscard")
                    Timber.e("will be logged upon when user clicked on Discard button in Discard Scan Dialog came from gallery screen")
                }

                // Timber.tag applies only to the next log call, so each tag is paired with the e
                // call right after it.
                UserSource.CAMERA -> {
                    Timber.tag("mainCamDiscard")
                    Timber.e("will be logged upon when user clicked on Discard button in Discard Scan Dialog came from camera screen")
                }

                UserSource.OUTSIDE_IMAGES_TO_PDF -> {
                    Timber.tag("owImgCropDiscard")
                    Timber.e("will be logged upon when user clicked on Discard button in Discard Scan Dialog came from open images outside")
                }

                // ID-card discards log nothing here; their only trace is the debug line above.
                UserSource.ID_CARD -> {}
            }
            // The dialog is dismissed before the activity finishes, so it is not left attached to
            // a finishing window.
            dialog.dismissDialogIfAttached()

            try {
                // Removes the folder and everything under it. Both a false result and any thrown
                // exception are ignored, so navigation still happens when deletion fails.
                File(activity.filesDir, "PDF Scanner/.temp").deleteRecursively()
            } catch (_: Exception) {
            }

            // Back to the camera only when the scan started there from the crop screen
            if ((source == UserSource.CAMERA || source == UserSource.ID_CARD) && cameFromCrop) {
                // In this branch the source test always holds, so cameFromCrop alone decides. For
                // example, CAMERA with cameFromCrop true and isOcr false reopens the camera with
                // key_came_from_crop true and user_from_extract_text false.
                val intent = Intent(activity, CameraActivity::class.java).apply {
                    putExtra(
                        "user_selected_doc_type",
                        docType
                    )
                    putExtra("key_came_from_crop", true)
                    putExtra("user_from_extract_text", isOcr)
                }
                activity.startActivity(intent)
            } else {
                // Home is started only when isAppAvailableForLaunch returns true. Otherwise no
                // screen is started and the editor simply finishes.
                if (isAppAvailableForLaunch(activity as Activity)) {
                    val intent = Intent(activity, HomeActivity::class.java)
                    intent.putExtra("from", "splash")
                    launchActivity(activity, intent, emptyList())
                }
            }

            // Runs after either path, so the editor never stays behind the newly started screen.
            activity.finish()
        } else {
            // This branch is reached for every source except camera and ID card.
            dialog.dismissDialogIfAttached()
            // Decides whether the user is asked for exit feedback before leaving.
            val shouldShowDialog = RemoteConfigHelper.getRemoteBoolean("show_exit_feedback_dialog")

            Log.d("waq", "shouldShowDialog: $shouldShowDialog")

            if (shouldShowDialog) {
                // Cleanup is deferred to the sheet's confirm callback. If the user never confirms,
                // the temp folder is kept and the editor stays open, although the discard dialog
                // is already gone.
                val bottomSheet = InfoSheetFragment()
                bottomSheet.onConfirm = {
                    when (source) {
                        UserSource.GALLERY -> Timber.tag("mainGlryDiscard")
                        UserSource.CAMERA -> Timber.tag("mainCamDiscard")
                        UserSource.OUTSIDE_IMAGES_TO_PDF -> Timber.tag("owImgCropDiscard")
                        else -> {}
                    }
                    dialog.dismissDialogIfAttached()

                    try {
                        File(activity.filesDir, "PDF Scanner/.temp").deleteRecursively()
                    } catch (_: Exception) {
                    }

                    if ((source == UserSource.CAMERA || source == UserSource.ID_CARD) && cameFromCrop) {
                        val intent = Intent(activity, CameraActivity::class.java).apply {
                            putExtra(
                                "user_selected_doc_type",
                                docType
                            )
                            putExtra("key_came_from_crop", true)
                            putExtra("user_from_extract_text", isOcr)
                        }
                        activity.startActivity(intent)
                    } else {
                        // Only gallery and outside-image sources reach this sheet, so the camera
                        // test above is false and confirming takes this home path.
                        if (isAppAvailableForLaunch(activity as Activity)) {
                            val intent = Intent(activity, HomeActivity::class.java)
                            intent.putExtra("from", "splash")
                            launchActivity(activity, intent, emptyList())
                        }
                    }

                    activity.finish()
                }
                // The tag identifies the sheet in the activity's fragment manager.
                bottomSheet.show(activity.supportFragmentManager, "ExitFeedbackBottomSheet")
            } else {
                // With the flag off, the same cleanup and navigation run immediately, without
                // asking.
                when (source) {
                    UserSource.GALLERY -> {
                        Timber.tag("mainGlryDiscard")
                        Timber.e("will be logged upon when user clicked on Discard button in Discard Scan Dialog came from gallery screen")
                    }

                    UserSource.CAMERA -> {
                        Timber.tag("mainCamDiscard")
                        Timber.e("will be logged upon when user clicked on Discard button in Discard Scan Dialog came from camera screen")
                    }

                    UserSource.OUTSIDE_IMAGES_TO_PDF -> {
                        Timber.tag("owImgCropDiscard")
                        Timber.e("will be logged upon when user clicked on Discard button in Discard Scan Dialog came from open images outside")
                    }

                    UserSource.ID_CARD -> {}
                }
                dialog.dismissDialogIfAttached()

                try {
                    File(activity.filesDir, "PDF Scanner/.temp").deleteRecursively()
                } catch (_: Exception) {
                }

                // As in the sheet's callback, the sources reaching this branch fail this test, so
                // control goes to the home path.
                if ((source == UserSource.CAMERA || source == UserSource.ID_CARD) && cameFromCrop) {
                    val intent = Intent(activity, CameraActivity::class.java).apply {
                        putExtra(
                            "user_selected_doc_type",
                            docType
                        )
                        putExtra("key_came_from_crop", true)
                        putExtra("user_from_extract_text", isOcr)
                    }
                    activity.startActivity(intent)
                } else {
                    if (isAppAvailableForLaunch(activity as Activity)) {
                        val intent = Intent(activity, HomeActivity::class.java)
                        intent.putExtra("from", "splash")
                        launchActivity(activity, intent, emptyList())
                    }
                }

                // Finishing here, inside the flag-off branch only, leaves the activity open while
                // the feedback sheet is showing.
                activity.finish()
            }
        }
    }
}
