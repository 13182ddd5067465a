/*
 * Copies the selected URI at index retryCount to a local file and passes it on. Non-PDF sources
 * add the file's URI to capturedUris, while PDF sources become an ImageItem whose load result goes
 * to dispatchActionType. When retryCount reaches selectedFileCount, isDataReady is set and
 * performPendingAction runs. Storage-full and error results end the run early, and skipped files
 * advance retryCount before launchPendingAction.
 */
package app.pdfintent

import app.pdf3.formatFileSize
import android.net.Uri
import app.model.ImageItem
import app.pdf3.PdfFileUtils
import app.pdf3.PdfHelper
import app.pdf3.ViewerAction
import utils.AppUtils
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.utils.FileUtilNew.FileSaveResult
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun saveSelectedFiles(activity: ToolsActivity) {
    // retryCount is also the index of the next URI; with 3 files, values 0 to 2 each save a file
    // and 3 finishes the run.
    if (activity.retryCount >= activity.selectedFileCount) {
        activity.isDataReady = true
        ToolsActivity.delayBeforeFinish(activity)
        activity.performPendingAction()
        return
    }
    val selectedUris = activity.selectedUris ?: return
    val selectedUri: Uri = selectedUris[activity.retryCount]
    // A null dialog compares unequal to false, so show() is tried only on an existing dialog that
    // is hidden.
    if (activity.loadingDialog?.isShowing == false) {
        withContext(Dispatchers.Main) {
            activity.loadingDialog?.show()
        }
    }
    Timber.e("mAction --> ${activity.pendingAction}")
    // When isAndroidROrNewer is false, lock and unlock use the path resolved from the URI instead
    // of a copy; a null path falls back to the name temp_file.
    val saveResult = if (!PdfHelper.isAndroidROrNewer() && (activity.pendingAction == "action_lock" || activity.pendingAction == "action_unlock")) {
        Timber.e("mAction version --> below")
        try {
            val tempPath = PdfFileUtils.getPath(activity, selectedUri)
            val path = tempPath ?: "temp_file"
            Timber.e("File stored temporarily!")
            FileSaveResult(File(path))
        } catch (e: IOException) {
            // Only an IOException whose message mentions no space left is flagged as storage full.
            if (e.message?.contains("No space left on device", ignoreCase = true) == true) {
                Timber.e("Storage full: ${e.message}")
                FileSaveResult(isStorageFull = true, error = e)
            } else {
                Timber.e(e)
                FileSaveResult(error = e)
            }
        } catch (e: Throwable) {
            Timber.e(e)
            FileSaveResult(error = e)
        }
    } else {
        Timber.e("mAction version --> above")
        PdfFileUtils.saveUriToFile(activity, selectedUri)
    }
    if (saveResult.isStorageFull) {
        Timber.e("Storage is full! Free up some space.")
        withContext(Dispatchers.Main) {
            ToolsSetupCoroutine(activity)
        }
        return
    }
    // A result with neither a file nor an error returns without finishing or advancing.
    if (saveResult.file == null) {
        if (saveResult.error != null) {
            withContext(Dispatchers.Main) {
                finishWithToast(activity)
            }
        }
        return
    }
    val pdfFile = saveResult.file!!


    Timber.e("File saved: ${pdfFile.absolutePath}")
    val filePath = pdfFile.path
    // Any sourceType other than pdf only records the file URI and moves on; no ImageItem is built.
    if (activity.sourceType != "pdf") {
        val imageUri = Uri.fromFile(File(pdfFile.path))
        activity.capturedUris?.add(imageUri)
        activity.retryCount++
        activity.launchPendingAction()
        return
    }
    val appModel = ImageItem(
        0,
        "",
        filePath.toString(),
        File(filePath.toString()).name,
        (File(filePath.toString()).length().toString()).formatFileSize(),
        "",
        "Root directory",
        System.currentTimeMillis().toString(),
        "",
        0,
        0
    )
    // retryCount is not advanced here; continuing is left to dispatchActionType once the loader
    // reports a ViewerAction.
    if (pdfFile.exists()) {
        val filePath2 = pdfFile.path
        val onChecked: suspend (ViewerAction) -> Unit = { actionType ->
            dispatchActionType(actionType, activity, appModel)
        }
        @Suppress("UNCHECKED_CAST")
        AppUtils.loadFileAsync(activity, filePath2, onChecked as Function2<Any?, Any?, Any?>)
        return
    }
    // A missing file ends a single-file run with the pdf_not_found toast; with several files it is
    // skipped.
    if (activity.selectedFileCount == 1) {
        ToolsActivity.delayBeforeFinish(activity)
        withContext(Dispatchers.Main) {
            showToastOnly(activity)
        }
        activity.finish()
        return
    }
    activity.retryCount++
    activity.launchPendingAction()
}
