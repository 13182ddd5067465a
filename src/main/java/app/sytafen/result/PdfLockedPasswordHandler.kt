package app.sytafen.result

import app.pdf3.SignatureLauncher
import app.watermark3.WatermarkDialog
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity

/**
 * Written from its callers (PdfLockedResultAction 0 and 1, through requireDocumentPassword): kind 2
 * opens the sign screen, kind 0 the watermark choice (its pick dispatches through
 * PdfLockedResultAction 15), on the unlocked working copy [path] of the locked copy. The locked copy
 * and the password go along, so that the result is locked again; as the viewers' handlers do, neither
 * goes when [path] is the locked copy itself. Both screens answer through the screen's resultLauncher.
 * Kind 3 (the OCR error's, PdfLockedResultActionPending 14) is not written.
 */
class PdfLockedPasswordHandler(
    private val activity: PdfLockedResultedActivity,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(path: String) {
        val locked = activity.sourceItem?.dataPath?.takeIf { it != path && !activity.password.isNullOrBlank() }
        val password = activity.password.takeIf { locked != null }
        when (kind) {
            2 -> SignatureLauncher(activity, activity.resultLauncher, path, false, activity.folderId, locked, password).invoke()
            0 -> WatermarkDialog(activity, path, false, activity.folderId, locked, password,
                { activity.resultLauncher.launch(it) }, { PdfLockedResultAction(activity, 15).invoke() }).show()
        }
    }
}
