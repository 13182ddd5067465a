package app.ocr.download

import androidx.lifecycle.lifecycleScope
import com.obmeren.ocr.activity.ui.OcrActivity
import com.obmeren.ocr.activity.utils.DownloadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/** The OCR screen's side of a Tesseract language-pack download: the body is written off the main thread. */
class TessDownloadCallback(private val activity: OcrActivity) : DownloadCallback {
    override fun onDownloadResponse(body: ResponseBody) {
        activity.lifecycleScope.launch(Dispatchers.IO) { TessDataDownloader(body, activity).download() }
    }

    override fun onDownloadFailed() {
        DownloadFailedAction(activity).run()
    }
}
