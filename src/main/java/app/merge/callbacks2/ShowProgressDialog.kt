/*
 * Builds a non-cancellable progress dialog from progress_layout, stores it and its title view in
 * activity fields, sets the title, and shows it; openPdfResult later dismisses this same dialog.
 */
package app.merge.callbacks2

import android.app.Dialog
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity

fun MergeWithoutAllFilesActivity.showProgressDialog() {
    dialog = Dialog(mContext, 2132017463)
    dialog?.apply {
        setContentView(R.layout.progress_layout)
        setCancelable(false)
    }
    dialog?.setCancelable(false)
    titleTextView = dialog?.findViewById(R.id.titleTextView)
    pendingCount = 2131952027
    // pendingCount was just set, so the let always runs and formats the string with an empty
    // argument.
    titleTextView?.text = pendingCount?.let { getString(it, "") }
    dialog?.show()
}
