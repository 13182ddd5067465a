/*
 * Handles the editor action of a rename field. On Done it checks the typed name and, if the name
 * passes, writes it to the same position in PdfHelper.pendingFiles and the activity's
 * selectedPageList, refreshes that adapter row and dismisses the dialog. Each failed check shows a
 * toast and returns early, so the dialog stays open.
 */
package app.split

import app.util8.textOf as textString
import app.util3.AppUtils.isValidFileName
import app.pdf3.PdfHelper
import app.pdf3.dismissDialogIfAttached
import app.task.AppDialog
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import android.view.inputmethod.EditorInfo
import android.widget.EditText

suspend fun renamePageCoroutine(
    actionId: Int,
    editText: EditText,
    activity: FinalSplitActivity,
    position: Int,
    onComplete: AppDialog,
) {
    // Any other IME action is ignored.
    if (actionId != EditorInfo.IME_ACTION_DONE) return

    val newName = editText.textString()

    if (newName.isEmpty()) {
        AppUtils.showCustomToast(
            activity,
            activity.getString(R.string.str_could_not_be_empty),
            true
        )
        return
    }

    // The user types only the base name. The clash check below adds ".pdf" itself, so "scan.pdf"
    // would otherwise be looked up as "scan.pdf.pdf".
    if (!isValidFileName(newName) || newName.endsWith(".pdf")) {
        AppUtils.showCustomToast(
            activity,
            activity.getString(R.string.str_enter_valid_name),
            true
        )
        return
    }

    // A name is taken if countPages finds files under it plus ".pdf", or if
    // FinalSplitActivity.isPageSelected reports it for this activity.
    if (activity.viewModel.countPages(newName + ".pdf") > 0 ||
        FinalSplitActivity.isPageSelected(activity, newName)
    ) {
        AppUtils.showCustomToast(
            activity,
            activity.getString(R.string.str_name_already_exist),
            true
        )
        return
    }

    // A whitespace-only name such as "   " is not empty. If isValidFileName accepts it, nothing is
    // updated and the dialog stays open without a toast.
    if (!newName.isBlank()) {
        // position must be in range for both lists; an invalid index throws here, unlike the
        // try/catch variant.
        val selectedFile = PdfHelper.pendingFiles[position]
        selectedFile.name = newName

        activity.selectedPageList[position].name = newName

        activity.finalSplitAdapter.notifyItemChanged(position)

        onComplete.dismissDialogIfAttached()
    }
}
