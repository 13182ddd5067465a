/*
 * Checks the name typed in the holder's renameEt and applies it the same way as
 * renamePageCoroutine, but as one if/else chain with no IME action check and no blank-name guard.
 * A whitespace-only name that passes isValidFileName is applied.
 */
package app.split

import app.util8.textOf as textString
import app.util3.AppUtils.isValidFileName
import app.pdf3.PdfHelper
import app.pdf3.dismissDialogIfAttached
import app.task.AppDialog
import app.ui.AppUtils
import app.util9.ClearButtonHolder
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity

suspend fun renamePageWithErrorCoroutine(
    editTextHolder: ClearButtonHolder,
    activity: FinalSplitActivity,
    position: Int,
    onComplete: AppDialog,
) {
    val newName = editTextHolder.renameEt.textString()

    if (newName.isEmpty()) {
        AppUtils.showCustomToast(
            activity,
            activity.getString(R.string.str_could_not_be_empty),
            true
        )
    } else if (!isValidFileName(newName) || newName.endsWith(".pdf")) {
        AppUtils.showCustomToast(
            activity,
            activity.getString(R.string.str_enter_valid_name),
            true
        )
    } else if (activity.viewModel.countPages(newName + ".pdf") > 0 ||
        FinalSplitActivity.isPageSelected(activity, newName)
    ) {
        AppUtils.showCustomToast(
            activity,
            activity.getString(R.string.str_name_already_exist),
            true
        )
    } else {
        // Errors while updating, such as a position outside pendingFiles or selectedPageList, are
        // printed and swallowed.
        try {
            val selectedFile = PdfHelper.pendingFiles[position]
            selectedFile.name = newName

            activity.selectedPageList[position].name = newName

            activity.finalSplitAdapter.notifyItemChanged(position)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // The dialog is dismissed only on this branch, even after a swallowed error. After any
        // toast it stays open for another try.
        onComplete.dismissDialogIfAttached()
    }
}
