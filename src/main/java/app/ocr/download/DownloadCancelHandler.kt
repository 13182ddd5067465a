package app.ocr.download

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.obmeren.ocr.activity.ui.OcrActivity

fun handleDownloadCancel(activity: OcrActivity) {
    val string = activity.getString(R.string.canceling_download)
    AppUtils.showCustomToast(activity, string, true)

    // Clears the running flag and marks the download as cancelled.
    activity.fileDownloadManager?.isDownloading = false
    activity.fileDownloadManager?.isCancelled = true
    activity.processingDialog?.dismiss()
}
