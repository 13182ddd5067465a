/*
 * Imports the file at the activity's current position by copying its URI to a temporary file. A
 * file that is not a PDF is only collected as a temporary URI. A PDF is wrapped in an ImageItem
 * and checked by an async loader, whose ActionType goes to mergePdfDispatchCoroutine. Every branch
 * that moves on increments position and calls prepareFiles, so files are handled one at a time in
 * selection order.
 */
package app.pdfintent

import app.pdf3.formatFileSize
import android.net.Uri
import app.loader.AppUtils
import app.model.ImageItem
import app.pdf3.PdfFileUtils
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mergePdfImportCoroutine(activity: MergePdfIntentActivity) {
    // With 3 files, position 3 ends the loop; ready is set before dispatching so that
    // mergePdfWaitCoroutine can also dispatch after a resume.
    if (activity.position >= activity.fileCount) {
        activity.ready = true
        MergePdfIntentActivity.mergeIfActive(activity)
        MergePdfIntentActivity.dispatchAction(activity)
        return
    }
    // A null URI list ends the import quietly, without advancing position or finishing.
    val uri = activity.selectedUris?.get(activity.position) ?: return
    if (activity.loadingDialog != null) {
        val dialog = activity.loadingDialog
        // The loading state is shown only while the activity is resumed and neither finishing nor
        // destroyed, and only if the dialog is not already visible.
        if (dialog != null && !dialog.isShowing && !activity.isFinishing && activity.resumed && !activity.isDestroyed) {
            withContext(Dispatchers.Main) { handleLoadingState(activity) }
        }
    }
    // If the copy returns null, the import stops here with no toast and no advance.
    val copyUriToTempSafe = PdfFileUtils.copyUriToTempSafe(activity, uri) ?: return
    val path = copyUriToTempSafe.path
    // Files that are not PDFs are only collected as temporary URIs
    if (activity.fileType != "pdf") {
        val fromFile = Uri.fromFile(File(copyUriToTempSafe.path))
        activity.tempUris?.add(fromFile)
        activity.position++
        activity.prepareFiles()
        return
    }
    // The item uses the temporary path, the file name and the formatted byte length, and takes the
    // current time in milliseconds as a string; its other fields are left empty or zero.
    var imageItem = ImageItem(0, "", path, File(path).name, (File(path).length().toString()).formatFileSize(), "", "Root directory", System.currentTimeMillis().toString(), "", 0, 0)
    if (copyUriToTempSafe.exists()) {
        val fileAsync = copyUriToTempSafe.path
        AppUtils.loadFileAsync(activity, fileAsync) { mergePdfDispatchCoroutine(activity, imageItem, it) }
    } else if (activity.fileCount != 1) {
        activity.position++
        activity.prepareFiles()
    } else {
        MergePdfIntentActivity.mergeIfActive(activity)
        withContext(Dispatchers.Main) { mergePdfToastCoroutine(activity) }
        activity.finish()
    }
}
