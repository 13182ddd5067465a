/*
 * Same steps as the processing-error message, but the toast shows the model-download failure
 * string; OCR tasks run it on the main thread when engine selection reports a failed model.
 */
package app.ocr.download

import androidx.constraintlayout.widget.ConstraintLayout
import com.obmeren.ocr.R
import com.obmeren.ocr.activity.ui.OcrActivity
import app.ui.AppUtils

class OcrModelFailedMessageTask(private val activity: OcrActivity) {
    suspend operator fun invoke() {
        AppUtils.hide(activity.mBinding.progressBar as ConstraintLayout)
        android.util.Log.d("ProgressBar", "gone")
        AppUtils.showCustomToast(
            activity,
            activity.getString(R.string.failed_to_download_ocr_model),
            true
        )
    }
}
