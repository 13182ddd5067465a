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

/** The cases of [SplitResultClickListener] whose members are in no file yet (save: saveSingleFile/
 * saveSelectedFiles, SplitResultActivityPending.kt; rename: showRenameDialog; share of several parts:
 * exportSelectedFiles); each moves back there when they come in. */
/**
 * One listener class serves every button on the split result screen. The action code fixed at
 * construction picks the branch, and 1/2 and 4/5 run the same code.
 */
class SplitResultClickListenerPending(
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
        }
    }
}
