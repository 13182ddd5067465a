/*
 * Resets the screen to Auto after a failed OCR, marking it as performed with no text found, then
 * shows an error and refreshes credits.
 */
package app.ocr.download

import app.util8.hide
import com.obmeren.ocr.activity.ui.OcrActivity

fun ocrAutoReset(activity: OcrActivity) { activity.apply {
    mBinding.selectedLanguageLabel.text =  "Auto"
    mBinding.progressBar.hide()
    pdfOcrModel?.ocrText = ""
    pdfOcrModel?.isTextFound = false
    pdfOcrModel?.isOCRPerformed = true

    showErrorToast()

    updateCreditsText()

} }
