/*
 * Handles taps on the two buttons of the discard-split popup. Both log an analytics event tagged
 * with the activity's split intent source and dismiss the popup. Discarding then either hands
 * control to an exit-feedback bottom sheet or cancels pending PDF jobs and closes the activity.
 */
package app.split

import android.view.View
import app.pdf3.PdfHelper
import app.pdf3.dismissDialogIfAttached
import app.sheets.ExitFeedbackBottomSheet
import app.task.AppDialog
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper

class FinalSplitDiscardListener(
    private val activity: FinalSplitActivity,
    private val popup: AppDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Only action 0 cancels; any other value takes the discard path.
        when (action) {
            0 -> {
                // Cancel
                EventsTree.logEvent(
                    "a_discard_split_popup_cancel",
                    mapOf("entry_point_name" to activity.splitIntentSource)
                )
                popup.dismissDialogIfAttached()
            }

            else -> {
                // Discard
                EventsTree.logEvent(
                    "a_discard_split_popup_discard",
                    mapOf("entry_point_name" to activity.splitIntentSource)
                )
                popup.dismissDialogIfAttached()
                // When the remote flag is on, the activity is not finished here. The sheet's
                // FinalSplitCallback, built with action 1, handles what comes next.
                if (RemoteConfigHelper.getBoolean("show_exit_feedback_dialog")) {
                    val bottomSheet = ExitFeedbackBottomSheet()
                    bottomSheet.callback = FinalSplitCallback(activity, 1)
                    bottomSheet.show(activity.supportFragmentManager, "ExitFeedbackBottomSheet")
                } else {
                    // Pending jobs are cancelled before finish(), so none are left queued for this
                    // activity.
                    PdfHelper.cancelPendingJobs(activity)
                    activity.finish()
                }
            }
        }
    }

}
