package app.ocr.download

import app.ui.hide
import com.obmeren.ocr.activity.ui.OcrActivity

fun ocrAutoReset(activity: OcrActivity) { activity.apply {
    binding.selectedLanguageLabel.text =  "Auto"
    binding.progressBar.hide()
    pdfOcrModel?.ocrText = ""
    pdfOcrModel?.textFound = false
    pdfOcrModel?.isOCRPerformed = true

    showErrorToast()

    refreshCredits()

} }
