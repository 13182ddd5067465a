/*
 * Shows the outcome of an OCR run. It hides the progress overlay, then either fills the editor
 * with the recognized text, shows the original-text switch and logs a success event, or fills the
 * editor with whatever text is stored and shows the error toast.
 */
package app.ocr.download

import com.syneza.cam.scanner.free.utils.EventsTree

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.AppUtils
import com.obmeren.ocr.activity.ui.OcrActivity

class OcrResultDisplayTask(private val activity: OcrActivity) {
    suspend operator fun invoke() {
        AppUtils.hide(activity.mBinding.progressBar as ConstraintLayout)
        android.util.Log.d("ProgressBar", "gone")
        if (activity.pdfOcrModel != null && activity.pdfOcrModel!!.isTextFound) {
            activity.mBinding.textEdit.setText((activity.pdfOcrModel?.ocrText))
            android.util.Log.d("OCR", "performTesseractOCR: " + (activity.pdfOcrModel?.ocrText ))
            AppUtils.show(activity.mBinding.switchOriginal as SwitchCompat)
            // The switch is reset to unchecked only when isLanguageFound is true.
            if (activity.isLanguageFound) {
                (activity.mBinding.switchOriginal as SwitchCompat).isChecked = false
            }
            EventsTree.trackEvent(
                "a_ocr_text_extracted_success",
                mapOf("entry_point_name" to activity.entryPointName)
            )
        } else {
            // This branch also covers a null pdfOcrModel, in which case the editor is given null
            // text.
            activity.mBinding.textEdit.setText((activity.pdfOcrModel?.ocrText))
            activity.showErrorToast()
        }
        // Credits text is refreshed on both paths.
        activity.updateCreditsText()
    }
}
