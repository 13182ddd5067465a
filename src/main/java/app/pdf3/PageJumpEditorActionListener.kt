/*
 * Handles the Done action in a page-number field. It reads a 1-based page number, jumps the PDF
 * view to it and closes the dialog, or shows an invalid-page toast.
 */
package app.pdf3

import android.app.Activity
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import app.task.AppDialog
import app.ui.AppUtils
import app.util9.ExpressionUtils
import com.github.barteksc.pdfviewer.PDFView
import com.syneza.cam.scanner.free.R

class PageJumpEditorActionListener(
    private val pageInput: EditText,
    private val pageCount: Int,
    private val activity: Activity,
    private val pdfView: PDFView,
    private val dialog: AppDialog
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // 6 is EditorInfo.IME_ACTION_DONE. Other actions return false, so the default handling
        // still runs.
        if (actionId != 6) return false
        try {
            // The user types a 1-based number: "3" becomes index 2.
            val pageIndex = pageInput.text.toString().toInt() - 1
            // "0" gives -1, and pageCount + 1 gives pageCount, so both are rejected. The dialog
            // stays open in this case.
            if (pageIndex == -1 || pageIndex >= pageCount) {
                val message = activity.getString(R.string.invalid_page_number)
                AppUtils.showCustomToast(activity, message, true)
            } else {
                pdfView.jumpTo(pageIndex)
                dialog.dismissDialogIfAttached()
            }
        } catch (e: NumberFormatException) {
            ExpressionUtils.showToastFromResource(
                activity,
                R.string.invalid_page_number,
                "getString(...)",
                activity,
                true
            )
        } catch (e: Exception) {
            pageInput.text.clear()
        }
        // Every Done action is reported as handled, whether it succeeded or failed.
        return true
    }
}
