package app.sytafen.result

import androidx.lifecycle.lifecycleScope
import app.editor2.CropViewModel
import app.pdf3.SignatureLauncher
import app.util8.ViewUtils
import app.watermark3.WatermarkDialog
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

/**
 * Written from its callers (PdfLockedResultAction 0 and 1, through requireDocumentPassword): kind 2
 * opens the sign screen, kind 0 the watermark choice (its pick dispatches through
 * PdfLockedResultAction 15), on the unlocked working copy [path] of the locked copy. The locked copy
 * and the password go along, so that the result is locked again; as the viewers' handlers do, neither
 * goes when [path] is the locked copy itself. Both screens answer through the screen's resultLauncher.
 * Kind 3 (PdfLockedResultAction 14: the OCR flow could not draw the document's first page, a locked
 * PDF) hands the first page of [path] to the OCR screen instead.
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
            3 -> activity.lifecycleScope.launch { ViewUtils.launchOcr(activity, File(path), activity.getViewModel<CropViewModel>(), {}, {}) }
            0 -> WatermarkDialog(activity, path, false, activity.folderId, locked, password,
                { activity.resultLauncher.launch(it) }, { PdfLockedResultAction(activity, 15).invoke() }).show()
        }
    }
}
