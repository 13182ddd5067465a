package ocrtasks

import app.ui.AppUtils
import com.obmeren.ocr.activity.ui.OcrActivity
import com.syneza.cam.scanner.free.R

/** Cloud recognition needs a connection: without one the progress goes and the user is told so. */
class ShowNoInternetTask(private val activity: OcrActivity) {
    fun run() {
        AppUtils.hide(activity.mBinding.progressBar)
        AppUtils.showCustomToast(activity, activity.getString(R.string.lbl_no_internet), true)
    }
}
