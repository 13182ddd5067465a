package app.reader

import app.pdf3.formatFileSize
import androidx.lifecycle.lifecycleScope
import app.files.loadFileAsync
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
    // retryCount indexes selectedFiles and resultCode holds its size, so reaching it means every
    // file has been handled and the action can run.
    if (retryCount >= resultCode) {
        isDataLoaded = true
        showInterstitial()
        handleAction()
        return
    }

    val files = selectedFiles ?: return
    val uri = files[retryCount]
    // Only reshows an existing dialog that is hidden; a null dialog compares unequal to false and
    // is skipped.
    if (loadingDialog?.isShowing == false) {
        processIfActive()
    }

    val saveResult = PdfFileUtils.saveUriToFile(this, uri)

    if (saveResult.isStorageFull()) {
        Logger.e("Storage is full! Free up some space.")

        withContext(Dispatchers.Main, DelayedAction(this))
        return
    }

    val file: File
    when {
        saveResult.file != null -> {
            file = saveResult.file!!
        }

        // A failed save ends the whole flow after a 200 ms delay on the main thread, whatever the
        // number of files.
        saveResult.error != null -> {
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
            return
        }
    }

    val pdfModel = ImageItem(
        id = 0,
        pdfName = "",
        pdfPath = file.path,
        pdfFileName = File(file.path).name,
        fileSize = (File(file.path).length().toString()).formatFileSize(),
        pdfMargin = "",
        pdfPageSize = "Root directory",
        pdfDate = System.currentTimeMillis().toString(),
        pdfQuality = "",
        reaminingPageNo = 0,
        pageReamainingSize = 0
    )

    // Loading continues in ReaderDispatchCoroutine with the model built above.
    if (file.exists()) {
        loadFileAsync(file.path, ReaderDispatchCoroutine(this, pdfModel))
        return
    }

    // With several files, skip the missing one and go on with the next
    if (resultCode != 1) {
        retryCount++
        loadPdfModels()
        return
    }

    // A single missing file has no next file to fall back on, so the flow ends here.
    showInterstitial()
    withContext(Dispatchers.Main, ReaderMessageCoroutine(this))
    finishFlow()
}
