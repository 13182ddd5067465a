/*
 * Shows a custom toast with the pdf_fail_to_read message on the viewer activity, passing true as
 * the third argument.
 */
package app.di

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import app.ui.showCustomToast

internal suspend fun outPdfToastCoroutine(activity: OutPdfViewerActivity) {
    showCustomToast(
        activity,
        activity.getString(com.syneza.cam.scanner.free.R.string.pdf_fail_to_read),
        true
    )
}
