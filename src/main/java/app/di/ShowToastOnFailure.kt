/*
 * Shows the same custom toast as ShowToastOnEncryptFailure, with the same string resource and
 * flag, on an OutSidePdfViewerActivity.
 */
package app.di

import app.ui.AppUtils as ToastUtils
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity

class ShowToastOnFailure(val activity: OutSidePdfViewerActivity) {
    operator fun invoke(): Unit {
        val message = activity.getString(2131952360)
        ToastUtils.showCustomToast(
            this@ShowToastOnFailure.activity,
            message,
            true
        )
    }
}
