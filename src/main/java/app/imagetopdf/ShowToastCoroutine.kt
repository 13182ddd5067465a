/*
 * Shows the purchase cancelled or failed message as a styled toast; PremiumCheckCoroutine calls it
 * on the main dispatcher.
 */
package app.imagetopdf

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity

class ShowToastCoroutine(private val activity: SelectedImagesActivity) {
    suspend fun run() {
        AppUtils.showStyledToast(
            activity,
            activity.getString(R.string.purchase_cancelled_failed),
            true
        )
    }
}
