package app.merge.ui

import android.app.Dialog
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity

/**
 * Shows the merge progress dialog and stores the dialog and its label on the activity.
 */
class ShowProgressDialog(private val activity: MergePdfActivity) {
    fun show() {
        activity.dialog = Dialog(activity.mContext, R.style.CustomDialogTheme)
        activity.dialog?.setContentView(R.layout.merge_progressbar)
        // The dialog cannot be dismissed by back press or an outside touch.
        activity.dialog?.setCancelable(false)
        activity.label = activity.dialog?.findViewById(R.id.textView)
        activity.messageText = R.string.merging_pdf
        // An empty format argument makes the label show the merging text with no count.
        activity.label?.text = activity.messageText?.let { activity.getString(it, "") }
        activity.dialog?.show()
    }
}
