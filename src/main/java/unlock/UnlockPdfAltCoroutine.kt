package unlock

import app.pdf.unlockresult.ShowUnlockedToast
import app.pdf.unlockresult.showUnlockFailure
import app.pdf3.DecryptPdfToTempFile
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The unlock from Android 11 on (scoped storage): the PDF at the screen's pdfData, opened with its
 * password, is copied without a password into the app's own files (Encrypted_Files), and the
 * screen stays on its result; a wrong password or unreadable file reports failure and closes.
 * [completion] is the caller's continuation slot (always null).
 */
class UnlockPdfAltCoroutine(
    private val activity: UnlockResultedActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val unlocked = DecryptPdfToTempFile(activity, activity.pdfData, activity.password.orEmpty()).decrypt()
        withContext(Dispatchers.Main) {
            if (unlocked == null) showUnlockFailure(activity) else {
                activity.progressDialog?.dismiss()
                ShowUnlockedToast(activity).invoke()
            }
        }
    }
}
