package app.merge.ui

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import pdf.DialogUtils
import app.pdf3.UiHelper
import ui.AppUtils

/**
 * Ids 0 and 1 both dismiss the loading dialog, and 2 shows a load error. Any other id runs action
 * 5 only while the activity is not destroyed.
 */
class MergePdfRunnable(val activity: MergePdfActivity, val actionId: Int): Runnable{
    override fun run() {
        when (actionId) {
            0 -> DialogUtils.dismissDialogIfAttached(activity.loadingDialog)
            1 -> {
                DialogUtils.dismissDialogIfAttached(activity.loadingDialog)
            }
            2 -> {
                val loadError: String = activity.getString(R.string.failed_to_load_file_error)
                AppUtils.showCustomToast(activity, loadError, true)
            }
            else -> UiHelper.runIfNotDestroyed(activity, ActivityAction(activity, 5))
        }
    }

}
