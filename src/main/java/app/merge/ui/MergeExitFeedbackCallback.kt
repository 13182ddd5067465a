package app.merge.ui

import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.hm.admanagerx.logWithTimestamp
import com.hm.admanagerx.shouldShowClosePopup

/**
 * kind selects the branch: 0 leaves the merge screen, 1 follows a closed ad, and every other value
 * follows an interstitial ad that was not available.
 */
class MergeExitFeedbackCallback(private val activity: MergePdfActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {} // leaving the screen waits in MergeExitFeedbackCallbackPending.kt
            1 -> {
                logWithTimestamp("merge_ad", "ad closed")
                activity.isProcessComplete = false
                activity.openMergeResult(activity.shouldShowClosePopup())
            }
            else -> {
                logWithTimestamp("merge_ad", "inter ad not available")
                // With no ad shown there is nothing to close, so the close popup is never
                // requested here.
                activity.openMergeResult(false)
            }
        }
    }
}
