package unlock

import app.model.ImageItem
import app.pdf.unlockresult.ShowUnlockedToast
import app.pdf.unlockresult.UnlockResultStarter
import app.pdf.unlockresult.showUnlockFailure
import app.pdf3.DecryptPdfToTempFile
import app.pdf3.formatFileSize
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The unlock from Android 11 on (scoped storage): the PDF at the screen's pdfData, opened with its
 * password, is copied without a password into the app's own files (Encrypted_Files); the copy
 * becomes the screen's pdfItem, which [UnlockResultStarter] records in the locked PDF's place and
 * shows. A wrong password or unreadable file reports failure and closes.
 * [completion] is the caller's continuation slot (always null).
 */
class UnlockPdfAltCoroutine(
    private val activity: UnlockResultedActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val unlocked = DecryptPdfToTempFile(activity, activity.pdfData, activity.password.orEmpty()).decrypt()
        if (unlocked == null) {
            withContext(Dispatchers.Main) { showUnlockFailure(activity) }
            return
        }
        activity.pdfItem = ImageItem(0, "", unlocked.path, unlocked.name, unlocked.length().toString().formatFileSize(), "",
            unlocked.parentFile?.name, System.currentTimeMillis().toString(), "", "", 0, 0, activity.pdfModel?.favDate ?: 0L)
        UnlockResultStarter(activity).run()
        withContext(Dispatchers.Main) { ShowUnlockedToast(activity).invoke() }
    }
}
