/*
 * Handles the end of a save. It dismisses the progress dialog, then reads how many files were
 * saved; the list must already be set. If at least one file was saved, it passes the target folder
 * to the optional callback, with the file for named documents or alone for JPEG documents. If
 * deleteDocument is set, it also shows a snackbar chosen by count and type. If nothing was saved,
 * it shows a failure toast and runs onSuccess with the item on IO.
 */
package app.pdf3

import android.app.Activity
import com.syneza.cam.scanner.free.R
import android.app.Dialog
import androidx.lifecycle.LifecycleCoroutineScope
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.showCustomToast

internal suspend fun saveDocumentLambda(
    dialog: Ref.ObjectRef<Dialog?>,
    savedDocumentUriList: Ref.ObjectRef<List<File>?>,
    documentFileName: Ref.ObjectRef<File?>,
    documentFilePath: Ref.ObjectRef<File>,
    item: MyDocument,
    deleteDocument: Boolean,
    activity: Activity,
    pdfName: Ref.ObjectRef<String?>,
    lifecycleScope: LifecycleCoroutineScope,
    selectedDirectoriesCallback: ((String, Any?) -> Unit)?,
    onSuccess: suspend (myDocument: MyDocument?) -> Unit
) {
    dialog.element.dismissDialogIfAttached()
    // Throws if savedDocumentUriList was never filled in, so callers must set it before calling
    // this.
    val savedCount = savedDocumentUriList.element!!.size
    if (savedCount > 0) {
        if (documentFileName.element != null) {
            selectedDirectoriesCallback?.invoke(
                documentFilePath.element.path,
                documentFileName.element
            )
        } else if (item.doc_type == "doc type jpeg") {
            selectedDirectoriesCallback?.invoke(
                documentFilePath.element.path,
                null
            )
        }

        if (deleteDocument) {
            // Worked cases: one PDF gives the single-PDF message; three files of any type give the
            // plural message; one JPEG, or any single non-PDF, gives the JPG message.
            val message: String = when {
                savedCount == 1 && item.doc_type == "doc type pdf" -> {
                    activity.getString(R.string.pdf_saved_successfully) + "\n" + pdfName.element
                }
                savedCount > 1 -> {
                    activity.getString(R.string.PDFs_saved_successfully) + "\n" + pdfName.element
                }
                else -> {
                    activity.getString(R.string.jpg_saved_successfully) + "\n" + pdfName.element
                }
            }
            activity.showSnackbar(
                message,
                activity.getString(android.R.string.ok)
            ) { }
        }
        return
    }
    showCustomToast(activity, activity.getString(R.string.failed_to_save), true)
    // Reached only when nothing was saved. The item is handed to onSuccess on the IO dispatcher.
    lifecycleScope.launch(Dispatchers.IO) {
        onSuccess.invoke(item)
    }
}
