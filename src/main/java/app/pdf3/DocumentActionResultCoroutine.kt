/*
 * Finishes a document save. It dismisses the progress dialog, and if the file list has entries it
 * passes the saved path to the operation callback and may show a snackbar whose text depends on
 * the file count and document type. With an empty list it shows an error toast and deletes the
 * document when a view model is given. It returns Unit when either branch acted, and null only for
 * an empty list with no view model.
 */
package app.pdf3

import android.app.Activity
import android.app.Dialog
import app.documents5.DocumentViewModel
import app.ui.flow.StringUtils
import app.ads2.MathUtils
import app.util9.ExpressionUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Ref

suspend fun documentActionResult(
    dialogRef: Ref.ObjectRef<Dialog?>,
    fileCount: Ref.ObjectRef<ArrayList<*>?>,
    outputFileRef: Ref.ObjectRef<*>,
    fileObjRef: Ref.ObjectRef<File?>,
    document: MyDocument,
    showSnackbar: Boolean,
    activity: Activity,
    snackbarMessageRef: Ref.ObjectRef<String?>,
    viewModel: DocumentViewModel?,
    operation: (String, Any?) -> Unit
): Unit? {
    dialogRef.element.dismissDialog()
    // The list ref must already be set; a null element throws here.
    val size = fileCount.element!!.size
    if (size > 0) {
        // With an output object, operation gets the file path and that object; a JPEG document
        // without one gets the path and null; other types call nothing.
        if (outputFileRef.element != null) {
            // fileObjRef must hold a file in both calling branches.
            val path = fileObjRef.element!!.path
            operation(path, outputFileRef.element)
        } else if (document.doc_type == "doc type jpeg") {
            val path = fileObjRef.element!!.path
            operation(path, null)
        }
        if (showSnackbar) {
            val separator = "\n"
            // Example: one file of a PDF document gives the PDF message; three files of any type
            // give the zip message; one file of a JPEG document falls through to the image
            // message.
            val message: String = if (size == 1 && document.doc_type == "doc type pdf") {
                StringUtils.concat(
                    activity.getString(R.string.msg_pdf_saved_d),
                    separator,
                    MathUtils.formatPath(snackbarMessageRef.element.orEmpty())
                )
            } else if (size > 1) {
                StringUtils.concat(
                    activity.getString(R.string.msg_zip_saved_d),
                    separator,
                    MathUtils.formatPath(snackbarMessageRef.element.orEmpty())
                )
            } else {
                StringUtils.concat(
                    activity.getString(R.string.msg_image_saved_d),
                    separator,
                    MathUtils.formatPath(snackbarMessageRef.element.orEmpty())
                )
            }
            // The OK action only closes the snackbar, as in SaveDocumentLambda.
            activity.showSnackbar(
                message,
                activity.getString(android.R.string.ok)
            ) { }
        }
        return Unit
    }
    // Reached only when the list is empty.
    ExpressionUtils.showToastFromResource(
        activity,
        R.string.msg_processing_error,
        "getString(...)",
        activity,
        true
    )
    // The document is removed only when a view model was passed; otherwise just the toast remains.
    if (viewModel != null) {
        viewModel.deleteDocument(document)
        return Unit
    }
    return null
}
