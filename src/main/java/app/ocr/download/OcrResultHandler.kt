/*
 * Applies one Cloud Vision text annotation to the OCR screen. It stores the locale on the activity
 * and sets the text, found and performed flags on pdfOcrModel. When text is found, it also logs an
 * analytics event and spends one auto-OCR credit kept in default shared preferences. Then it saves
 * Auto as the OCR language, hides the progress bar and shows either the text with the
 * original-text switch or an error toast.
 */
package app.ocr.download

import android.preference.PreferenceManager
import android.util.Log
import app.ui.AppUtils
import com.obmeren.ocr.activity.ui.OcrActivity
import com.obmeren.ocr.activity.vision.CloudVisionResponse

class OcrResultHandler(private val result: CloudVisionResponse.TextAnnotations, private val activity: OcrActivity) {
    fun run() {
        val text = result.getDescription()
        val locale = result.getLocale()

        activity.googleVisionLocale = locale

        // Only a non-null empty description counts as no text; a null description takes the else
        // branch and is stored as found.
        if (text != null && text.isEmpty()) {
            activity.pdfOcrModel?.ocrText = ""
            activity.pdfOcrModel?.isTextFound = false
            activity.pdfOcrModel?.isOCRPerformed = true
        } else {
            activity.pdfOcrModel?.ocrText = text
            activity.pdfOcrModel?.isTextFound = true
            activity.pdfOcrModel?.isOCRPerformed = true
            com.syneza.cam.scanner.free.utils.EventsTree.trackEvent(
                "a_ocr_text_extracted_success",
                mapOf(Pair("entry_point_name", activity.entryPointName))
            )
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
            val autoOcrCreditsCount = sharedPreferences.getInt("auto_ocr_credits_count", 0)

            // Credits pass through ocrViewModel.label: with 3 stored, label becomes 2, which is
            // written back and reported as credits left.
            activity.ocrViewModel.label = autoOcrCreditsCount
            if (activity.ocrViewModel.label > 0) {
                activity.ocrViewModel.label -= 1

                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                sharedPreferences
                    .edit()
                    .putInt("auto_ocr_credits_count", activity.ocrViewModel.label)
                    .apply()
                com.syneza.cam.scanner.free.utils.EventsTree.trackEvent(
                    "a_ocr_result_screen_left_credits",
                    mapOf(Pair("num_of_credits_left", activity.ocrViewModel.label.toString()))
                )
            } else {
                activity.ocrViewModel.label = 0
            }
            activity.updateCreditsText()
            activity.runOnUiThread(OcrDelayedTask(activity, 2))
        }


        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        sharedPreferences.edit().putString("OCRLanguage", "Auto").apply()

        activity.mBinding.languageText.text = "Auto"
        AppUtils.hide(activity.mBinding.progressBar)
        Log.d("ProgressBar", "gone")
        // If pdfOcrModel is null, every flag write above was skipped, so this reads false and the
        // error toast is shown.
        if (activity.pdfOcrModel?.isTextFound ?: false) {
            activity.mBinding.ocrText.setText(activity.pdfOcrModel?.ocrText)
            Log.d("OCR", "performTesseractOCR: ${activity.pdfOcrModel?.ocrText}")
            AppUtils.show(activity.mBinding.switchOriginal)
            if (activity.isLanguageFound) {
                activity.mBinding.switchOriginal.isChecked = false
            }
        } else {
            activity.showErrorToast()
        }
    }
}
