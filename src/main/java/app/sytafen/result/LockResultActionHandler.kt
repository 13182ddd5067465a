package app.sytafen.result

import app.pdf3.printPdfFile
import androidx.lifecycle.lifecycleScope
import app.model.ImageItem
import app.pdf3.ActionType
import app.pdf3.ViewerAction
import app.pdf3.showPasswordPromptDialog
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import java.io.File

/**
 * Dispatches an [ActionType] tapped on the result screen for the locked PDF.
 */
internal fun handleLockResult(
    result: ActionType,
    activity: PdfLockedResultedActivity,
    document: ImageItem,
) {
    when (result) {
        ActionType.Print -> {
            // Printing is skipped when the document has no data path.
            document.dataPath?.let { path ->
                val pdfFile = File(path)
                printPdfFile(activity.mContext, pdfFile)
            }
        }

        ActionType.View -> {
            // The document is password protected, so viewing goes through the password prompt.
            activity.showPasswordPromptDialog(
                lifecycleCoroutineScope = activity.lifecycleScope,
                pdfModel = document, activity.mContext, pFeatureName = "result_screen"
            )
        }

        ActionType.Open -> {
            // Open does not open the file; it only shows a toast.
            activity.showCustomToast(activity.getString(R.string.pdf_is_not_opened), true)
        }

        else -> {}
    }
}

/**
 * The print tap's file check (AppUtils.loadFileAsync in PdfLockedResultAction 20) under the names
 * [handleLockResult] takes, on the main thread: a readable file prints, a locked one asks its
 * password first, any other failure toasts.
 */
class LockResultActionHandler(
    private val activity: PdfLockedResultedActivity,
    private val document: ImageItem,
) : suspend (ViewerAction) -> Unit {
    override suspend fun invoke(action: ViewerAction) = handleLockResult(
        when (action) {
            ViewerAction.NORMAL -> ActionType.Print
            ViewerAction.PASSWORD -> ActionType.View
            ViewerAction.OTHER -> ActionType.Open
        },
        activity,
        document,
    )
}
