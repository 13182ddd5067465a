/*
 * Builds a non-cancelable progress dialog for MergePdfActivity, storing the dialog, its title view
 * and its message resource on the activity.
 */
package app.merge.ui

import android.app.Dialog
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity

class ShowProgressDialog(private val activity: MergePdfActivity) {
    fun show() {
        // Each call builds a new Dialog and replaces the activity's earlier reference.
        activity.progressDialog = Dialog(activity.mContext, R.style.CustomDialogTheme)
        activity.progressDialog?.setContentView(R.layout.merge_progressbar)
        activity.progressDialog?.setCancelable(false)
        activity.titleText = activity.progressDialog?.findViewById(R.id.textView)
        activity.messageRes = R.string.merging_pdf
        activity.titleText?.text = activity.messageRes?.let { activity.getString(it, "") }
        activity.progressDialog?.show()
    }
}
