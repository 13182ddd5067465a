package unlock

import app.pdf.unlockresult.showUnlockException
import app.pdf.unlockresult.showUnlockFailure
import app.pdf.unlockresult.showSuccessAndFinish
import app.pdf3.DecryptPdfToTempFile
import app.pdf3.copyToDownloads
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The unlock before Android 11: the PDF at the screen's pdfData, opened with its password, is
 * copied without a password into Downloads/PDF Scanner/UnLocked; the screen then reports success
 * or failure and closes. [completion] is the caller's continuation slot (always null).
 */
class UnlockPdfCoroutine(
    private val activity: UnlockResultedActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val unlocked = DecryptPdfToTempFile(activity, activity.pdfData, activity.password.orEmpty()).decrypt()
        if (unlocked == null) {
            withContext(Dispatchers.Main) {
                showUnlockFailure(activity)
            }
            return
        }
        copyToDownloads(unlocked.path, "/UnLocked", unlocked.name, {
            activity.progressDialog?.dismiss()
            showSuccessAndFinish(activity)
        }, { e ->
            showUnlockException(activity, e)
        })
    }
}
