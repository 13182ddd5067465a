package app.ocr.download

import app.ui.AppUtils
import com.obmeren.ocr.activity.ui.OcrActivity
import com.syneza.cam.scanner.free.R

/** A language-pack download began writing its file. */
class DownloadStartAction(private val activity: OcrActivity) {
    fun run() {
        activity.fileDownloadManager?.isDownloading = true
    }
}

/** The download dialog shows [progress] percent. */
class DownloadProgressAction(private val activity: OcrActivity, private val progress: Int) {
    fun run() {
        activity.processingDialogBinding.progressIndicator.progress = progress
        activity.processingDialogBinding.tvProgress.text = "$progress%"
    }
}

/** The file is written (or the download was cancelled): the language list and dialog catch up. */
class DownloadCompleteAction(private val activity: OcrActivity, private val totalSize: Long) {
    fun run() {
        handleDownloadComplete(activity, totalSize)
    }
}

/** The download failed: the dialog goes and the user is told. */
class DownloadFailedAction(private val activity: OcrActivity) {
    fun run() {
        activity.fileDownloadManager?.isDownloading = false
        activity.processingDialog?.dismiss()
        AppUtils.showCustomToast(activity, activity.getString(R.string.failed_to_download_ocr_model), true)
    }
}
