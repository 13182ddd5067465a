/*
 * Shared failure path of the lock flow. It logs the exception, closes the dialog it is given and
 * shows an error toast, so callers run it on the main thread.
 */
package app.sytafen.result

import app.task.AppDialog
import app.pdf3.dismissDialogIfAttached
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import timber.log.Timber

suspend fun storageErrorCoroutine(
    e: Exception,
    progressDialog: AppDialog,
    activity: PdfLockMainActivity
) {
    Timber.e(
        e,
        "Error occurred while checking storage or performing task."
    )
    progressDialog.dismissDialogIfAttached()
    activity.showCustomToast(activity.getString(2131953245), true)
}
