/*
 * Renames a PDF on disk, updates its ImageItem, persists the item and notifies the caller, then
 * closes the dialog. HomeActivity.firstLaunchPending is false while the rename runs. It is set
 * back to true after a success or when the rename returns null.
 */
package app.pdf3

import android.app.Activity
import app.documents5.DocumentViewModel
import app.model.ImageItem
import app.task.AppDialog
import app.logging.Logger3.logDebug
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import java.io.File

internal class RenamePdfTask(
    private val pdfModel: ImageItem,
    private val newName: String,
    private val activity: Activity,
    private val repository: DocumentViewModel,
    private val onRenamed: ((ImageItem) -> Unit)?,
    private val dialog: AppDialog
) {
    suspend fun run() {
        try {
            HomeActivity.firstLaunchPending = false
            logDebug("beforeRename - pdfModel : $pdfModel")
            val updatedFile = renameFile(File(pdfModel.dataPath.toString()), newName)
            // A failed rename (null) changes nothing; the flag is set back to true.
            if (updatedFile == null) {
                HomeActivity.firstLaunchPending = true
                dialog.dismissDialogIfAttached()
                return
            }
            activity.deleteFromMediaStore(File(updatedFile?.path.toString()))
            activity.deleteFromMediaStore(File(pdfModel.dataPath.toString()))
            // The model is changed in place before it is persisted and passed to the callback.
            pdfModel.dataPath = updatedFile?.toString()
            pdfModel.fileName = updatedFile?.name
            logDebug("afterRename - pdfModel : $pdfModel")
            logDebug("showPdfRenameDialog: updatedFile : ${pdfModel.dataPath}")

            // runWithPdfModel receives the model after its path and name have been updated, so it
            // gets the new values.
            runWithPdfModel(repository, pdfModel)
            onRenamed?.invoke(pdfModel)
            HomeActivity.firstLaunchPending = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This line runs after a success or after a caught exception. The null-result branch has
        // already closed the dialog and returned before this point.
        dialog.dismissDialogIfAttached()
    }
}
