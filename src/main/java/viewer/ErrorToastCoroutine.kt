/*
 * Shows a custom toast saying password-protected PDFs are not supported; run never suspends
 * itself, so callers invoke it on the main dispatcher.
 */
package viewer

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

class ErrorToastCoroutine(
    private val activity: InternalViewerActivity,
) {
    suspend fun run() {
        with(activity) {
            AppUtils.showCustomToast(
                this,
                getString(R.string.password_protected_pdf_not_supported),
                true
            )
        }
    }
}
