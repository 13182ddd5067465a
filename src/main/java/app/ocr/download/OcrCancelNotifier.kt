/*
 * Ends a cancelled OCR run on screen: hides the activity's progress bar, logs that, then shows the
 * cancelled-OCR message as a toast.
 */
package app.ocr.download

import android.util.Log
import app.ui.AppUtils
import com.obmeren.ocr.activity.ui.OcrActivity

class OcrCancelNotifier(private val activity: OcrActivity) {
    fun run() {
        AppUtils.hide(activity.mBinding.progressBar)
        Log.d("ProgressBar", "gone")
        AppUtils.showCustomToast(
            activity,
            activity.getString(com.obmeren.ocr.activity.R.string.ocr_cancelled),
            true
        )
    }
}
