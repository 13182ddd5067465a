/*
 * Routes button taps on the split result screen by action code. Every branch except action 8
 * records a FeatureTracker action, and most log an event tagged with featureName. The save
 * branches check storage permission and request it with separate request codes. Rename, share and
 * open run only while FeatureFlags.enabled is true, and all of them except the final open branch
 * call resetFlagDelayed before acting. The final branch reads the selection from
 * PdfHelper.selectedFiles, where favorite marks a selected part, and either opens one part in
 * InternalViewerActivity or shows a message.
 */
package app.split

import android.content.Intent
import android.view.View
import app.callbacks.FeatureFlags
import app.logging.Logger3 as AppLogger
import app.ui.flow.StringUtils
import app.pdf3.PdfHelper
import app.pdf3.ResultAction
import app.share.shareDocumentFile
import app.tracking.FeatureTracker
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File
import permissions.PermissionUtils

class SplitResultClickListener(
    private val activity: SplitResultActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                FeatureTracker.track(ResultAction.SAVE)
                EventsTree.logEvent("a_final_result_screen_save_tap", mapOf("feature_name" to activity.featureName))
                // Save is not gated by the tap guard. Without permission it only requests it, and
                // code 104 keeps this single-file request apart from the multi-file one (105).
                if (PermissionUtils.hasPermission(activity)) {
                    activity.saveSingleDocument()
                } else {
                    PermissionUtils.requestPermission(activity, 104)
                }
            }
            // Actions 1 and 2 behave identically.
            1, 2 -> {
                FeatureTracker.track(ResultAction.RENAME)
                // Rename runs only while the tap guard is open, and closes it for a moment first.
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    EventsTree.logEvent("a_final_result_screen_rename_tap", mapOf("feature_name" to activity.featureName))
                    activity.showRenameDialog()
                }
            }
            // Multi-file save, using request code 105 when permission is missing.
            6 -> {
                FeatureTracker.track(ResultAction.SAVE)
                EventsTree.logEvent("a_final_result_screen_save_tap", mapOf("feature_name" to activity.featureName))
                if (PermissionUtils.hasPermission(activity)) {
                    // With permission granted, nothing happens unless a part is selected.
                    if (activity.isSelectionValidForSave(false)) {
                        activity.processUnsavedDocuments()
                    }
                } else {
                    PermissionUtils.requestPermission(activity, 105)
                }
            }
            // Multi-file share exports only when the guard is open and the selection is valid.
            // Unlike action 6, it never checks storage permission.
            7 -> {
                EventsTree.logEvent("a_final_result_screen_share_tap", mapOf("feature_name" to activity.featureName))
                FeatureTracker.track(ResultAction.SHARE)
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    if (activity.isSelectionValidForSave(false)) {
                        activity.exportSelectedFiles(false)
                    }
                }
            }
            3 -> {
                FeatureTracker.track(ResultAction.SHARE)
                EventsTree.logEvent("a_final_result_screen_share_tap", mapOf("feature_name" to activity.featureName))
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    // Nothing is shared when pdfModel or its dataPath is null, but the guard has
                    // still been reset.
                    activity.pdfModel?.dataPath?.let { shareDocumentFile(activity, File(it)) }
                }
            }
            // Actions 4 and 5 behave identically, and neither logs an EventsTree event.
            4 -> {
                FeatureTracker.track(ResultAction.OPEN)
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    activity.openInViewer()
                }
            }
            5 -> {
                FeatureTracker.track(ResultAction.OPEN)
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed()
                    activity.openInViewer()
                }
            }
            // This only re-fires twOpen's own click, so whichever listener is set on twOpen does
            // the tracking and guard checks.
            8 -> activity.mMultipleItemBinding.secondaryView.twOpen.performClick()
            else -> {
                FeatureTracker.track(ResultAction.OPEN)
                EventsTree.logEvent("a_final_result_screen_open_tap", mapOf("feature_name" to activity.featureName))
                // Unlike the other guarded branches, this one never calls resetFlagDelayed.
                if (FeatureFlags.enabled) {
                    val selectedFiles = PdfHelper.selectedFiles
                    val messageRes: Int
                    // Each outcome sets its own message: an empty list, no part marked, or more
                    // than one marked. For example, 2 of 3 parts marked gives a count of 2, so a
                    // message is shown and the viewer is not opened.
                    if (selectedFiles.isEmpty()) {
                        messageRes = 2131952743
                    } else {
                        val selectedCount = selectedFiles.count { it.favorite }
                        if (selectedCount != 0) {
                            if (selectedCount != 1) {
                                messageRes = 2131952832
                            } else {
                                // With a count of 1, the filter holds exactly that one marked
                                // part.
                                val lastSelectedPdf = PdfHelper.selectedFiles.filter { it.favorite }.lastOrNull()
                                if (lastSelectedPdf != null) {
                                    AppLogger.instance.e("lastSelectedPdf path: ${lastSelectedPdf.dataPath}")
                                    // The intent carries the part, the screen source and the
                                    // documents flag, and adds moveFrom only when it is non-null.
                                    val intent = Intent(activity.mContext, InternalViewerActivity::class.java)
                                    intent.putExtra("doc pdf send", lastSelectedPdf)
                                    intent.putExtra("from", "RESULTED_SCREEN")
                                    intent.putExtra("from_created_docs", activity.isFromDocuments)
                                    intent.putExtra("key_feature_name", "split_screen")
                                    val moveFrom = activity.comesFrom
                                    if (moveFrom != null) {
                                        intent.putExtra("moveFrom", moveFrom)
                                    }
                                    activity.startActivity(intent)
                                    // The shared list is cleared after the viewer starts, and the
                                    // return skips the message below.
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
                    // This shows whichever message resource was chosen above, for every outcome
                    // that did not open the viewer.
                    StringUtils.showMessage(activity, messageRes, "getString(...)", activity, true)
                }
            }
        }
    }
}
