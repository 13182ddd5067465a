/*
 * Handles one URI per call, at index retryCount. The URI is copied to a local file, wrapped in an
 * ImageItem and passed to readerDispatchCoroutine once AppUtils.loadFileAsync reports a
 * ViewerAction. When retryCount reaches pendingCount, the function marks data as loaded and runs
 * the action instead. A full disk or a save error ends the attempt. A missing file is skipped when
 * several URIs were sent, or ends the flow with a message when there was only one.
 */
package app.reader

import app.pdf3.formatFileSize
import androidx.lifecycle.lifecycleScope
import android.net.Uri
import app.pdf3.ViewerAction
import utils.AppUtils
import app.logging.Logger3 as Logger
import app.model.ImageItem
import app.pdf3.PdfFileUtils
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R.string
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun UriReaderActivity.processUrisCoroutine() {
    // retryCount indexes inputList and pendingCount holds its size, so reaching it means every
    // file has been handled and the action can run.
    if (retryCount >= pendingCount) {
        isDataLoaded = true
        showInterstitial()
        handleAction()
        return
    }

    val files = inputList ?: return
    val uri = files[retryCount] as Uri
    // The dialog is shown again only when it exists but is hidden. A null dialog gives null rather
    // than false, so nothing is called.
    if (loadingDialog?.isShowing == false) {
        processIfActive()
    }

    val saveResult = PdfFileUtils.saveUriToFile(this, uri)

    if (saveResult.isStorageFull) {
        Logger.e("Storage is full! Free up some space.")

        withContext(Dispatchers.Main) { readerShowCoroutine(this@processUrisCoroutine) }
        return
    }

    val file: File
    when {
        saveResult.file != null -> {
            file = saveResult.file!!
        }

        saveResult.error != null -> {
            // The coroutine launches after a 200 ms delay and this function returns at once. It
            // does not wait for the toast or for finishFlow.
            this@processUrisCoroutine.lifecycleScope.launch(Dispatchers.Main) {
                delay(200)
                showInterstitial()
                showCustomToast(
                    getString(string.toast_failed_to_open_file),
                    isSuccess = true
                )
                finishFlow()
            }
            return
        }

        else -> {
            // With neither a file nor an error, the function stops without finishing the flow.
            return
        }
    }

    // The size is the file length in bytes as a string, passed through formatFileSize. The other
    // fields are fixed values.
    val pdfModel = ImageItem(
        0,
        "",
        file.path,
        File(file.path).name,
        (File(file.path).length().toString()).formatFileSize(),
        "",
        "Root directory",
        System.currentTimeMillis().toString(),
        "",
        0,
        0
    )

    if (file.exists()) {
        val onChecked: suspend (ViewerAction) -> Unit = { readerDispatchCoroutine(it, this, pdfModel) }
        @Suppress("UNCHECKED_CAST")
        AppUtils.loadFileAsync(this, file.path, onChecked as Function2<Any?, Any?, Any?>)
        // Returns without advancing retryCount.
        return
    }

    // With several files, skip the missing one and go on with the next
    if (pendingCount != 1) {
        // For example, with 3 URIs and the second missing, retryCount goes from 1 to 2 before
        // loadPdfModels runs again.
        retryCount++
        loadPdfModels()
        return
    }

    // A single missing file ends the flow after an interstitial and a main-thread message.
    showInterstitial()
    withContext(Dispatchers.Main) { readerMessageCoroutine(this@processUrisCoroutine) }
    finishFlow()
}
