/*
 * Checks that internal storage can hold the unlocked copy before the password is validated. The
 * check needs twice the PDF's size free. With enough room, PasswordValidationTask runs on the main
 * thread; otherwise the progress dialog is closed and an OK dialog is shown. Any exception along
 * the way is sent on the main thread to UnlockErrorHandler.
 */
package app.pdf.unlockresult

import app.docs.util.getAvailableInternalStorageSize
import app.model.ImageItem
import app.pdf3.dismissDialogIfAttached
import app.pdf3.showOkDialog
import app.task.AppDialog
import app.ui.binding.TextFieldBinding
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UnlockStorageChecker(
    private val progressDialog: AppDialog,
    private val pdfModel: ImageItem,
    private val binding: TextFieldBinding,
    private val activity: UnlockPdfMainActivity,
    private val password: String
) {
    suspend fun run() {
        try {
            val pdfFilePath = pdfModel.dataPath.toString()
            val pdfFileSize = File(pdfFilePath).length()
            // Example: a 10 MB file needs 20 MB free, so with 15 MB available the OK dialog branch
            // is taken. A missing file has length 0, so the check then passes whenever the
            // available size is not negative.
            val requiredStorage = pdfFileSize * 2

            val availableStorage = activity.getAvailableInternalStorageSize()

            if (availableStorage >= requiredStorage) {
                withContext(Dispatchers.Main) { // MAIN
                    PasswordValidationTask(
                        binding,
                        activity,
                        password,
                        progressDialog,
                        pdfModel
                    ).run()
                }
            } else {
                withContext(Dispatchers.Main) { // MAIN
                    // As the lock list's LockMainSetupCoroutine: the popup goes, the OK dialog tells.
                    progressDialog.dismissDialogIfAttached()
                    activity.showOkDialog {}
                }
            }

        } catch (e: Exception) {
            // Exceptions thrown inside the withContext blocks above, including those from
            // PasswordValidationTask, are caught here as well.
            withContext(Dispatchers.Main) { // MAIN
                UnlockErrorHandler(
                    error = e,
                    progressDialog = progressDialog,
                    activity = activity
                ).handle()
            }
        }
    }
}
