/*
 * Runnable that acts on the merge activity according to actionId. Ids 0 and 1 dismiss the progress
 * dialog if it is attached, and id 2 shows a failed-to-load toast. Any other id passes a
 * MergeScreenCallback with id 5 to runIfNotDestroyed.
 */
package app.merge.ui

import app.pdf3.dismissDialogIfAttached
import app.pdf3.runIfNotDestroyed
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import app.ui.AppUtils
import merge.MergeScreenCallback

class MergePdfRunnable(val activity: MergePdfActivity, val actionId: Int): Runnable{
    override fun run() {
        when (actionId) {
            0 -> activity.progressDialog.dismissDialogIfAttached()
            1 -> {
                activity.progressDialog.dismissDialogIfAttached()
            }
            2 -> {
                val loadError: String = activity.getString(R.string.failed_to_load_file_error)
                AppUtils.showCustomToast(activity, loadError, true)
            }
            else -> activity.runIfNotDestroyed(MergeScreenCallback(activity, 5))
        }
    }

}
