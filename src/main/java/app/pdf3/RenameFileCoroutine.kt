/*
 * Renames the PDF behind an ImageItem, then updates the item, the view model and the callback.
 * HomeActivity.firstLaunchPending is false during the rename and set back to true unless an
 * exception occurs. The finally block always dismisses the loader.
 */
package app.pdf3

import android.app.Activity
import app.documents5.DocumentViewModel
import app.model.ImageItem
import app.task.AppDialog
import app.logging.Logger3 as FileUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import java.io.File

@Suppress("SuspiciousIndentation")
suspend fun renameFile(
    pdfModel: ImageItem,
    newName: String,
    activity: Activity,
    viewModel: DocumentViewModel,
    onRenamed: ((ImageItem) -> Unit)?,
    loader: AppDialog
) {
    try {
        HomeActivity.firstLaunchPending = false
        FileUtils.logError("beforeRename - pdfModel : $pdfModel")
        // This calls the two-argument overload, which returns the renamed file or null.
        val updatedFile: File? = renameFile(
            File(pdfModel.dataPath.toString()),
            newName
        )
        // A null result means the rename failed; nothing is scanned or reported, and the flag
        // is set back to true.
        if (updatedFile == null) {
            HomeActivity.firstLaunchPending = true
            return
        }
        activity.scanMediaFile(updatedFile?.path.toString())
        // Both the new and the old path go to scanMediaFile.
        activity.scanMediaFile(pdfModel.dataPath.toString())
        FileUtils.logError("showPdfRenameDialog: updatedFile : $updatedFile")
        // The item is changed in place first, so the view model and callback both see the new path
        // and name.
        pdfModel.dataPath = updatedFile?.path
        pdfModel.fileName = updatedFile?.name
        runWithPdfModel(viewModel, pdfModel)
        onRenamed?.invoke(pdfModel)
        HomeActivity.firstLaunchPending = true
    } catch (exception: Exception) {
        exception.printStackTrace()
    } finally {
        loader.dismissDialog()
    }
}
