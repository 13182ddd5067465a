/*
 * Clears both download flags on the activity's fileDownloadManager, if there is one. It then
 * dismisses any processing dialog and shows a toast with the download-cancelled text.
 */
package app.ocr.download

import app.ui.AppUtils
import com.obmeren.ocr.R
import com.obmeren.ocr.activity.ui.OcrActivity

class CancelDownloadAction(private val activity: OcrActivity) {
    fun run() {
        activity.run {
            fileDownloadManager?.isDownloading = false
            fileDownloadManager?.isCancelled = false
            processingDialog?.run { dismiss() }
            AppUtils.showCustomToast(this, getString(R.string.download_cancelled), true)
        }
    }
}
