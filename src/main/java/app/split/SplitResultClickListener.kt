package app.split

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.clickdelay.ClickDelay
import app.clickguard.ClickGuard
import app.logging.Logger3 as AppLogger
import app.messages.ToastHelper
import app.pdf3.PdfHelper
import app.pdf3.ResultAction
import app.pdf3.ShareUtils
import permissions.PermissionUtils
import app.tracking.FeatureTracker
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * One listener class serves every button on the split result screen. The action code fixed at
 * construction picks the branch, and 1/2 and 4/5 run the same code.
 */
class SplitResultClickListener(
    private val activity: SplitResultActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                FeatureTracker.trackAction(ResultAction.SAVE)
                EventsTree.logEvent("a_final_result_screen_save_tap", mapOf("feature_name" to activity.featureName))
                // Save is not gated by ClickGuard. Without permission it only requests it, and
                // code 104 keeps this single-file request apart from the multi-file one (105).
                if (PermissionUtils.hasPermission(activity)) {
                    activity.saveSingleFile()
                } else {
                    PermissionUtils.requestPermission(activity, 104)
                }
            }
            1 -> {
                FeatureTracker.trackAction(ResultAction.RENAME)
                // Rename, share and open run only while ClickGuard.isEnabled is true, and
                // ClickDelay.start() is called before the action.
                if (ClickGuard.isEnabled) {
                    ClickDelay.start()
                    EventsTree.logEvent("a_final_result_screen_rename_tap", mapOf("feature_name" to activity.featureName))
                    activity.showRenameDialog()
                }
            }
            2 -> {
                FeatureTracker.trackAction(ResultAction.RENAME)
                if (ClickGuard.isEnabled) {
                    ClickDelay.start()
                    EventsTree.logEvent("a_final_result_screen_rename_tap", mapOf("feature_name" to activity.featureName))
                    activity.showRenameDialog()
                }
            }
            3 -> {
                FeatureTracker.trackAction(ResultAction.SHARE)
                // Unlike rename, share logs its event before the guard check, so the tap is logged
                // even when the guard blocks it.
                EventsTree.logEvent("a_final_result_screen_share_tap", mapOf("feature_name" to activity.featureName))
                if (ClickGuard.isEnabled) {
                    ClickDelay.start()
                    ShareUtils.sharePdf(activity, activity.pdfModel)
                }
            }
            4 -> {
                FeatureTracker.trackAction(ResultAction.OPEN)
                if (ClickGuard.isEnabled) {
                    ClickDelay.start()
                    activity.openSingleFile()
                }
            }
            5 -> {
                FeatureTracker.trackAction(ResultAction.OPEN)
                if (ClickGuard.isEnabled) {
                    ClickDelay.start()
                    activity.openSingleFile()
                }
            }
            6 -> {
                FeatureTracker.trackAction(ResultAction.SAVE)
                EventsTree.logEvent("a_final_result_screen_save_tap", mapOf("feature_name" to activity.featureName))
                if (PermissionUtils.hasPermission(activity)) {
                    // With permission granted, nothing happens unless canSaveSelected() returns
                    // true.
                    if (activity.canSaveSelected()) {
                        activity.saveSelectedFiles()
                    }
                } else {
                    PermissionUtils.requestPermission(activity, 105)
                }
            }
            7 -> {
                EventsTree.logEvent("a_final_result_screen_share_tap", mapOf("feature_name" to activity.featureName))
                FeatureTracker.trackAction(ResultAction.SHARE)
                if (ClickGuard.isEnabled) {
                    ClickDelay.start()
                    // The same false flag is passed to both the check and the share call.
                    if (activity.canShareSelected(false)) {
                        activity.shareSelectedFiles(false)
                    }
                }
            }
            // Action 8 only triggers the header text view's own click handler.
            8 -> (activity.mMultipleItemBinding.imageHeaderParsers.secondary as TextView).performClick()
            else -> {
                // Open for the multi-file list. The favorite flag marks selection, and exactly one
                // marked item is needed. For example, with three files and one marked, that file
                // opens; with two marked, message 2131952832 is shown instead.
                FeatureTracker.trackAction(ResultAction.OPEN)
                EventsTree.logEvent("a_final_result_screen_open_tap", mapOf("feature_name" to activity.featureName))
                if (ClickGuard.isEnabled) {
                    val selectedFiles = PdfHelper.selectedFiles
                    val messageRes: Int
                    if (selectedFiles.isEmpty()) {
                        messageRes = 2131952743
                    } else {
                        val selectedCount = selectedFiles.count { it.favorite }
                        if (selectedCount != 0) {
                            if (selectedCount != 1) {
                                messageRes = 2131952832
                            } else {
                                // If this lookup finds nothing, errorDuringPdfCreation is shown
                                // instead.
                                val lastSelectedPdf = PdfHelper.selectedFiles.filter { it.favorite }.lastOrNull()
                                if (lastSelectedPdf != null) {
                                    AppLogger.instance.e("lastSelectedPdf path: ${lastSelectedPdf.dataPath}")
                                    val intent = Intent(activity.mContext, InternalViewerActivity::class.java)
                                    intent.putExtra("doc pdf send", lastSelectedPdf)
                                    intent.putExtra("from", "RESULTED_SCREEN")
                                    intent.putExtra("from_created_docs", activity.isFromCreatedDocs)
                                    intent.putExtra("key_feature_name", "split_screen")
                                    val moveFrom = activity.moveFrom
                                    if (moveFrom != null) {
                                        intent.putExtra("moveFrom", moveFrom)
                                    }
                                    activity.startActivity(intent)
                                    // The shared selection is cleared and this screen finished
                                    // once the viewer starts. The return skips the toast below.
                                    PdfHelper.selectedFiles.clear()
                                    activity.finish()
                                    return
                                }
                                messageRes = R.string.errorDuringPdfCreation
                            }
                        } else {
                            messageRes = 2131953130
                        }
                    }
                    ToastHelper.showMessage(activity, messageRes, "getString(...)", activity, true)
                }
            }
        }
    }
}
