/*
 * Performs a viewer action in the caller's context: it prints the document's data file, opens the
 * password prompt for the document, or shows the unhide error toast. Unlisted actions are ignored.
 */
package viewer

import app.pdf3.printPdfFile
import androidx.lifecycle.lifecycleScope
import app.model.ImageItem
import app.pdf3.ActionType
import app.pdf3.showPasswordPromptDialog
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import java.io.File

suspend fun viewerActionSuspendLambda(action: ActionType, activity: InternalViewerActivity, document: ImageItem) {
    when (action) {
        // A null dataPath skips printing without any message.
        ActionType.PRINT      -> document.dataPath?.let { printPdfFile(activity, File(it)) }
        ActionType.SET_PDF    -> activity.showPasswordPromptDialog(activity.lifecycleScope, document, activity, "internal_viewer_screen")
        ActionType.UNHIDE_PDF -> AppUtils.showCustomToast(activity, activity.getString(R.string.unhide_file_error), true)
        else -> Unit
    }
}
