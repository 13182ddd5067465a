/*
 * Shows the activity's custom toast with a fixed string resource, passing true as the toast's last
 * argument.
 */
package app.di

import app.ui.AppUtils as ToastUtils
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity

class ShowToastOnEncryptFailure(val activity: OutSidePdfViewerActivity) {
    operator fun invoke(): Unit {
        val message = activity.getString(2131952360)
        ToastUtils.showCustomToast(
            this@ShowToastOnEncryptFailure.activity,
            message,
            true
        )
    }
}
