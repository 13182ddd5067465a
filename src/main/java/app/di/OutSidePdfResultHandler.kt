/*
 * Applies the result of opening a PDF to the viewer activity. It stores the result as pdfState,
 * shows the file's base name as the action bar subtitle, then branches on the ViewerAction. NORMAL
 * renders the Uri with the saved page, page mode and night mode and reports success, while OTHER
 * shows an open error and hides the progress bar, and both return at once. Only PASSWORD reports
 * failure and then goes on to run any pending menu item while the activity is alive.
 */
package app.di

import app.pdf3.showPdfFromUri
import app.ui.AppUtils
import app.pdf3.ViewerAction as ActionType
import app.pdf3.PdfHelper
import app.pdf3.isContinuousPages
import app.pdf3.runIfNotDestroyed
import android.net.Uri
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import java.io.File
import app.util8.postGone

suspend fun outSidePdfResultHandler(
    activity: OutSidePdfViewerActivity,
    uri: Uri,
    flowValue: ActionType,
    setSuccessActionType: suspend (Boolean) -> Unit
) {
    activity.pdfState = flowValue
    val actionBar = activity.supportActionBar

    if (actionBar != null) {
        // The subtitle is filePath without its extension, so "/x/report.pdf" gives "report".
        val fileSizeToString = (File(activity.filePath.toString())).nameWithoutExtension
        actionBar.setSubtitle(fileSizeToString)
    }
    when (flowValue) {

        ActionType.NORMAL -> {
            activity.showPdfFromUri(uri,
                activity.binding.pdfViewViewer,
                activity.lastReadPage,
                activity.preferences.isContinuousPages,
                activity.nightMode
            )
            setSuccessActionType(true)
            return
        }

        ActionType.PASSWORD -> {
            PdfHelper.logError("OutSidePdfViewerActivity => uri : $uri")
            PdfHelper.logError("OutSidePdfViewerActivity => mediaStoreId : null")
            PdfHelper.logError("OutSidePdfViewerActivity => mFilePath - 1 : ${activity.filePath}")

            setSuccessActionType(false)
        }

        ActionType.OTHER -> {
            PdfHelper.logError("OutSidePdfViewerActivity => PdfOpenError.OTHER - mFilePath : ${activity.filePath}")

            val openError = activity.getString(R.string.pdf_open_error)
            AppUtils.showCustomToast(activity, openError, true)
            activity.binding.progressLoading.postGone()
            return
        }
    }

    val itemMenu = activity.pendingItem ?: return

    activity.runIfNotDestroyed {
        activity.onOptionsItemSelected(itemMenu)
    }
}
