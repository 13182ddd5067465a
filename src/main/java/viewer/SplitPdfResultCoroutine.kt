/*
 * Handles the result of copying an encrypted PDF for splitting. It always dismisses the progress
 * dialog first. On success it records the copied path and opens SplitPagesActivity with that file.
 * On failure it maps the exception to a message and shows it as a toast.
 */
package viewer

import android.app.Dialog
import android.content.Intent
import app.logging.Logger3
import app.model.ImageItem
import app.pdf3.PdfHelper
import app.norralix.FileScanViewModel
import app.ui.AppUtils
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import com.lowagie.text.exceptions.BadPasswordException
import com.lowagie.text.exceptions.InvalidPdfException
import java.io.File
import java.io.IOException

fun splitPdfResultCoroutine(
    dialog: Dialog,
    result: Result<File>,
    item: ImageItem,
    activity: InternalViewerActivity
) {
    // Dismissal comes first so the dialog closes whether the copy succeeded or failed.
    ViewUtils.dismissSafely(dialog)

    if (result.isSuccess) {
        // getOrThrow cannot throw here because isSuccess was just checked.
        val file = result.getOrThrow()
        // The copied path is stored on the item, in the file scan view model under the item's id,
        // and in PdfHelper.lastSource before the split screen opens.
        item.protectedPath = file.path
        (activity.lastPageStore.value as FileScanViewModel)
            .updateFilePath(item.itemId.toLong(), file.path)
        PdfHelper.lastSource = file.path

        val context = activity.binding.rootLayout.context
        val intent = Intent(context, SplitPagesActivity::class.java).apply {
            putExtra("from", "INTERNAL_VIEWER_ACTIVITY")
            putExtra("split_intent_source", "internal_viewer_screen")
            // If pdfDocument is null, the id extra is null.
            putExtra("id", activity.pdfDocument?.uid)
            putExtra("inputFile", file.path)
        }
        activity.startActivity(intent)
    }

    // A Result is either success or failure, so only one of the two branches runs.
    val exception = result.exceptionOrNull()
    if (exception != null) {
        val errorMessage = when (exception) {
            is BadPasswordException -> activity.getString(R.string.incorrect_pin)
            is InvalidPdfException  -> activity.getString(R.string.invalid_pdf)
            is IOException          -> activity.getString(R.string.error_reading_or_writing_file)
            is SecurityException    -> activity.getString(R.string.insufficient_permissions)
            else -> {
                // Only exceptions that match none of the listed types are logged, and they fall
                // back to the password_error message.
                Logger3.logger.e(exception, "An unexpected error occurred")
                activity.getString(R.string.password_error)
            }
        }
        AppUtils.showCustomToast(activity, errorMessage, true)
    }
}
