/*
 * Handles the two buttons of the merge discard dialog: kind 0 is cancel, and any other value is
 * discard. Both log an event with the activity's mergeSource and then dismiss the dialog. Discard
 * then either shows the exit feedback sheet, whose confirm runs MergeExitFeedbackCallback with
 * kind 0, or does the same cleanup inline. The inline cleanup matches that callback's kind 0
 * branch step for step, so a change to one needs the same change in the other.
 */
package app.merge.ui

import android.view.View
import androidx.preference.PreferenceManager
import app.analytics.AnalyticsHelper
import androidx.appcompat.app.AlertDialog
import app.pdf3.dismissDialogIfAttached
import app.sheets.InfoSheetFragment
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper

class MergeDiscardClickListener(private val activity: MergePdfActivity, private val dialog: AlertDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 0, not just 1, is treated as the discard button.
        when (kind) {
            0 -> {
                AnalyticsHelper.logWithEntryPoint("entry_point_name", activity.mergeSource, EventsTree, "a_discard_merging_popup_cancel")
                dialog.dismissDialogIfAttached()
            }
            else -> {
                AnalyticsHelper.logWithEntryPoint("entry_point_name", activity.mergeSource, EventsTree, "a_discard_merging_popup_discard")
                dialog.dismissDialogIfAttached()
                if (RemoteConfigHelper.getRemoteBoolean("show_exit_feedback_dialog")) {
                    val sheet = InfoSheetFragment()
                    val callback = MergeExitFeedbackCallback(activity, 0)
                    // The callback object is itself a function type, so it is assigned to
                    // onConfirm directly and not wrapped in a lambda.
                    sheet.onConfirm = callback
                    sheet.show(activity.supportFragmentManager, "ExitFeedbackBottomSheet")
                } else {
                    // The saved file is only reset when the merge screen was not opened from an internal viewer
                    if (activity.folderName != "INTERNAL_PDF_VIEWER_ACTIVITY" && activity.folderName != "INTERNAL_VIEWER_ACTIVITY") {
                        val editor = PreferenceManager.getDefaultSharedPreferences(activity.mContext).edit()
                        // apply() updates the preference in memory right away and writes to disk
                        // in the background; resetState runs without waiting for the write.
                        editor.putInt("pdf_file_id", -1)
                        editor.apply()
                        activity.getViewModel().resetState()
                    }
                    // clearMergeState runs whichever screen opened this one, then
                    // firstLaunchPending is set before the activity finishes.
                    activity.getViewModel().clearMergeState()
                    HomeActivity.firstLaunchPending = true
                    activity.finish()
                }
            }
        }
    }
}
