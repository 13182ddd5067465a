/*
 * Shows the same custom toast and string resource as the other toast helpers, but on an
 * OutPdfViewerActivity.
 */
package app.di

import app.ui.AppUtils as ToastUtils
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity

class ShowToastOnLoadFailure(val activity: OutPdfViewerActivity) {
    operator fun invoke() : Unit {
        ToastUtils.showCustomToast(
            this@ShowToastOnLoadFailure.activity,
            this@ShowToastOnLoadFailure.activity.getString(2131952360),
            true
        )
    }
}
