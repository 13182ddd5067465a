/*
 * Hides the activity's progress bar and logs it, then shows a toast asking the user to try OCR
 * again.
 */
package app.ocr.download

import android.util.Log
import app.ui.AppUtils
import com.obmeren.ocr.activity.ui.OcrActivity

class OcrRetryNotifier(private val activity: OcrActivity) {
    fun run() {
        AppUtils.hide(activity.mBinding.progressBar)
        Log.d("ProgressBar", "gone")

        AppUtils.showCustomToast(
            activity,
            activity.getString(com.obmeren.ocr.activity.R.string.ocr_try_again),
            true
        )
    }
}
