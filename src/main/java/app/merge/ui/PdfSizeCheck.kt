/*
 * Chooses how to open a PDF by its size: files under half the free external storage are loaded
 * asynchronously and handed to PdfPasswordMessageFlow on the main thread, and larger ones go
 * straight to AllPdfSetupTask on the main thread.
 */
package app.merge.ui

import app.docs.util.getAvailableExternalStorageSize
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.pdf3.ViewerAction
import kotlinx.coroutines.CoroutineScope
import utils.AppUtils

suspend fun pdfSizeCheck(allPdfActivity: AllPdfActivity, filePath: String) {
    val fileSize = File(filePath).length()
    val availableExternalStorageSize: Long = getAvailableExternalStorageSize(allPdfActivity)

    // Strict comparison: a 100 MB file with 300 MB free gives 100 < 150, so it is loaded; a 150 MB
    // file takes the else branch.
    if (fileSize < availableExternalStorageSize / 2) {
        val onChecked: suspend (ViewerAction) -> Unit = { viewerAction ->
            withContext(Dispatchers.Main) {
                PdfPasswordMessageFlow(viewerAction, allPdfActivity, filePath)
            }
        }
        AppUtils.loadFileAsync(allPdfActivity, filePath, onChecked as Function2<Any?, Any?, Any?>)
    } else {
        withContext(Dispatchers.Main) {
            (AllPdfSetupTask(allPdfActivity, null) as suspend CoroutineScope.() -> Unit)()
        }
    }
}
