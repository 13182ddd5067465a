/*
 * Hides the progress overlay and shows the processing-error toast; the OCR tasks run it on the
 * main thread after storing an empty, finished result.
 */
package app.ocr.download

import androidx.constraintlayout.widget.ConstraintLayout
import com.obmeren.ocr.R
import com.obmeren.ocr.activity.ui.OcrActivity
import app.ui.AppUtils

class OcrFailedMessageTask(private val activity: OcrActivity) {
    suspend operator fun invoke() {
        AppUtils.hide(activity.mBinding.progressBar as ConstraintLayout)
        android.util.Log.d("ProgressBar", "gone")
        AppUtils.showCustomToast(
            activity,
            activity.getString(R.string.processing_error_message),
            true
        )
    }
}
