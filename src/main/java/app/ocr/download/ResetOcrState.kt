/*
 * Resets the screen to an empty OCR result: language label set to Auto, progress bar hidden, text
 * cleared and not found, OCR marked performed.
 */
package app.ocr.download

import app.ui.AppUtils
import com.obmeren.ocr.activity.ui.OcrActivity

class ResetOcrState(private val activity: OcrActivity) {
    fun run() {
        activity.mBinding.languageText.text = "Auto"
        AppUtils.hide(activity.mBinding.progressBar)
        activity.pdfOcrModel?.ocrText = ""
        activity.pdfOcrModel?.isTextFound = false
        activity.pdfOcrModel?.isOCRPerformed = true
    }
}
