package pdfviewer

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.model.ImageItem
import app.pdf3.DialogResult
import app.pdf3.ViewerAction
import app.pdf3.isContinuousPages
import app.pdf3.loadOutPdf
import app.pdf3.showPdfFromUri
import app.pdf3.showUnlockPdfDialog
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import utils.AppUtils as ViewerUtils

/**
 * The block of [OutPdfViewerActivity.loadFromUri], on the main thread: checks whether the file at
 * the screen's filePath needs a password. An open file is shown from its URI and onLoaded gets
 * true (its callers then make the thumbnail); a locked one asks for its password with the unlock
 * dialog, the decrypted copy is shown with the password kept, and onLoaded gets false (the item is
 * recorded as protected). Without a path the URI is shown as it is.
 */
class UriLoadTask(
    private val activity: OutPdfViewerActivity,
    private val uri: Uri,
    private val onLoaded: suspend (Boolean) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val path = activity.filePath
        if (path.isNullOrEmpty()) {
            showFromUri()
            onLoaded(true)
            return
        }
        val onChecked: suspend (ViewerAction) -> Unit = { action ->
            if (action == ViewerAction.PASSWORD) askPassword(path) else {
                showFromUri()
                onLoaded(true)
            }
        }
        @Suppress("UNCHECKED_CAST")
        ViewerUtils.loadFileAsync(activity, path, onChecked as Function2<Any?, Any?, Any?>)
    }

    private fun showFromUri() {
        activity.showPdfFromUri(
            uri, activity.binding.pdfViewViewer, activity.savedPage,
            activity.appPreferences().isContinuousPages, activity.nightMode
        )
    }

    private fun askPassword(path: String) {
        val item = activity.pdfOptions ?: ImageItem(0, "", path, File(path).name, "", "", "", "", "", 0, 0)
        activity.showUnlockPdfDialog(activity.lifecycleScope, item, { result, copy, password ->
            // Cancelled: nothing is shown; the screen stays with its loading state.
            if (result == DialogResult.ACTION_POSITIVE && copy != null) {
                activity.password = password.orEmpty()
                activity.pdfFile = copy
                activity.loadOutPdf(
                    copy, activity.binding.pdfViewViewer, activity.savedPage,
                    activity.appPreferences().isContinuousPages, activity.nightMode
                )
                activity.lifecycleScope.launch { onLoaded(false) }
            }
        }, activity.sourceTag)
    }
}
