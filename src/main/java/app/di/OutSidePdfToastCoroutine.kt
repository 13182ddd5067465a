/*
 * Shows one custom toast, taken from a string resource, on the outside PDF viewer.
 */
package app.di

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import app.ui.AppUtils

class OutSidePdfToastCoroutine(
    private val activity: OutSidePdfViewerActivity
) {
    suspend fun show() {
        AppUtils.showCustomToast(activity, activity.getString(2131952360), true)
    }
}
