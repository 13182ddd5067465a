/*
 * Performs one of three posted UI updates on the selected-images screen, chosen by the index given
 * at construction.
 */
package app.imagetopdf

import app.pdf3.dismissDialogIfAttached
import app.ui.AppUtils as ToastUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity

/** UI updates posted by the selected-images screen; [index] picks the action. */
class SelectedImagesUpdateRunnable(
    private val activity: SelectedImagesActivity, private val index: Int
) : Runnable {
    override fun run() {
        when (index) {
            0 -> activity.loadingDialog.dismissDialogIfAttached()
            // A null adapter skips the refresh, and every index other than 0 and 1 shows the
            // failed-to-open toast.
            1 -> activity.imageAdapter?.notifyDataSetChanged()
            else -> ToastUtils.showCustomToast(
                activity, activity.getString(R.string.failed_to_open_pdf), true
            )
        }
    }

}
