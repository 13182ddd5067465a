package app.merge.ui

import app.docs.util.getAvailableExternalStorageSize
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import D5.AppUtils

suspend fun pdfSizeCheck(allPdfActivity: AllPdfActivity, filePath: String) {
    val fileSize = File(filePath).length()
    val availableExternalStorageSize: Long = allPdfActivity.getAvailableExternalStorageSize()

    // Files must be smaller than half the free external storage; with 3,000 MB free, a 1,499 MB
    // file loads and a 1,500 MB file does not.
    if (fileSize < availableExternalStorageSize / 2) {
        AppUtils.loadFileAsync(
            context = allPdfActivity,
            filePath = filePath
        ) { viewerAction ->
            withContext(Dispatchers.Main) {
                PdfPasswordMessageFlow(viewerAction, allPdfActivity, filePath)
            }
        }
    } else {
        // The fallback touches the activity, so it runs on the main thread.
        withContext(Dispatchers.Main) {
            AllPdfSetupTask(allPdfActivity)
        }
    }
}
