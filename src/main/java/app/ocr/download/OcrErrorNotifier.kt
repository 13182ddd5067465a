/*
 * Reports an OCR failure by showing the OCR error message as a custom toast first, then hiding the
 * activity's progress bar.
 */
package app.ocr.download

import app.ui.AppUtils
import com.obmeren.ocr.activity.ui.OcrActivity

class OcrErrorNotifier(private val activity: OcrActivity) {
    fun run() {
        AppUtils.showCustomToast(
            activity,
            activity.getString(com.obmeren.ocr.activity.R.string.ocr_error),
            true
        )
        AppUtils.hide(activity.mBinding.progressBar)
    }
}
