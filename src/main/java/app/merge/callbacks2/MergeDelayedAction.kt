/*
 * Runs one deferred merge-screen step chosen by actionType. Types 0 and 1 both close the
 * activity's progress dialog, and any other value shows an error toast built from a string
 * resource.
 */
package app.merge.callbacks2

import app.pdf3.dismissDialogIfAttached
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity

/**
 * Handles delayed actions in merge flow
 * - Dismiss the progress dialog
 * - Show an error toast
 */
class MergeDelayedAction(private val activity: MergeWithoutAllFilesActivity, private val actionType: Int) : Runnable {
    companion object {
        // Action types
        const val DISMISS_AFTER_SAVE = 0
        const val DISMISS_AFTER_ERROR = 1
        const val SHOW_ERROR_TOAST = 2
    }

    override fun run() {
        when (actionType) {
            DISMISS_AFTER_SAVE -> {
                activity.dialog.dismissDialogIfAttached()
            }
            DISMISS_AFTER_ERROR -> {
                // Same as DISMISS_AFTER_SAVE
                activity.dialog.dismissDialogIfAttached()
            }
            else -> {
                // Any type other than 0 or 1 reaches this toast, not only SHOW_ERROR_TOAST.
                activity.showCustomToast(activity.getString(2131952114), true)
            }

        }
    }
}
