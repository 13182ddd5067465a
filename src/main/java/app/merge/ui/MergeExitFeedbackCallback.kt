/*
 * Zero-argument callback for the merge screen, where kind chooses what runs. Kind 0 clears the
 * merge state and finishes the activity, the same steps as the discard dialog's inline path. Kind
 * 1 logs "ad closed" and opens the merge result with the value of shouldShowClosePopup. Any other
 * kind logs that the ad was not available and opens the result with false.
 */
package app.merge.ui

import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import androidx.preference.PreferenceManager
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.logWithTimestamp
import com.hm.admanagerx.shouldShowClosePopup

class MergeExitFeedbackCallback(private val activity: MergePdfActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The saved file is only reset when the merge screen was not opened from an internal viewer
                if (activity.folderName != "INTERNAL_PDF_VIEWER_ACTIVITY" && activity.folderName != "INTERNAL_VIEWER_ACTIVITY") {
                    val editor = PreferenceManager.getDefaultSharedPreferences(activity.mContext).edit()
                    editor.putInt("pdf_file_id", -1)
                    editor.apply()
                    activity.getViewModel().resetState()
                }
                activity.getViewModel().clearMergeState()
                HomeActivity.firstLaunchPending = true
                activity.finish()
            }
            1 -> {
                logWithTimestamp("merge_ad", "ad closed")
                // isProcessComplete is cleared before openMergeResult is called.
                activity.isProcessComplete = false
                activity.openMergeResult(activity.shouldShowClosePopup())
            }
            else -> {
                logWithTimestamp("merge_ad", "inter ad not available")
                // Passes false where kind 1 passes the result of shouldShowClosePopup().
                activity.openMergeResult(false)
            }
        }
    }
}
