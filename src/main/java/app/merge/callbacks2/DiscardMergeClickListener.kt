/*
 * Reacts to the discard-merging popup. Mode 0 logs the discard tap, closes the dialog, and then
 * either shows an exit feedback sheet or leaves the merge screen right away. Any other mode logs
 * the cancel tap and only closes the dialog.
 */
package app.merge.callbacks2

import app.analytics.AnalyticsHelper
import android.view.View
import androidx.preference.PreferenceManager
import app.pdf3.dismissDialogIfAttached
import app.sheets.InfoSheetFragment
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper
import androidx.appcompat.app.AlertDialog

/**
 * Handles discard (mode 0) and cancel clicks in the merge popup
 */
class DiscardMergeClickListener(
    private val activity: MergeWithoutAllFilesActivity,
    private val dialog: AlertDialog,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (mode == 0) {
            // Discard - leave the merge screen
            AnalyticsHelper.logEvent("entry_point_name", activity.entryPointName, EventsTree.Companion, "a_discard_merging_popup_discard")
            dialog.dismissDialogIfAttached()
            // When the remote flag is true, leaving waits for the sheet's confirm. That confirm
            // runs MergeAdCallback with action 1 (ACTION_BACK), which does the same reset and
            // navigation as the else branch.
            if (RemoteConfigHelper.getRemoteBoolean("show_exit_feedback_dialog")) {
                val feedbackSheet = InfoSheetFragment()
                feedbackSheet.onConfirm = MergeAdCallback(activity, 1)
                feedbackSheet.show(activity.supportFragmentManager, "ExitFeedbackBottomSheet")
            } else {

                // pdf_file_id is set to -1 unless the screen came from one of the two internal
                // viewers, which leave the stored value untouched.
                if(activity.from != "INTERNAL_PDF_VIEWER_ACTIVITY" && activity.from != "INTERNAL_VIEWER_ACTIVITY"){
                    PreferenceManager.getDefaultSharedPreferences(activity.mContext).edit().putInt("pdf_file_id", -1).apply()
                }

                HomeActivity.firstLaunchPending = true
                    // Only these two userFrom values go home through navigateToHome; any other
                    // value just finishes this activity.
                    if(activity.userFrom == "toolActivity" || activity.userFrom == "mergePdfIntentActivity"){
                            activity.navigateToHome()
                    }else{
                        activity.finish()
                    }
            }

        } else {
            // Cancel - just dismiss dialog
            AnalyticsHelper.logEvent("entry_point_name", activity.entryPointName, EventsTree.Companion, "a_discard_merging_popup_cancel")
            dialog.dismissDialogIfAttached()
        }
    }
}
