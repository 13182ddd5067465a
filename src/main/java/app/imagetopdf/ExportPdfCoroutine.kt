package app.imagetopdf

import app.model.ImageItem
import app.pdf3.copyToDownloads
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import com.hm.admanagerx.logTester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Copies the session's PDF into the "Image to PDF" folder of Downloads. */
internal suspend fun exportPdfCoroutine(
    session: ImageItem,
    fileName: String,
    imageToPdfActivity: ImageToPdfResultActivity
) {
    var saved: File? = null
    var error: String? = null
    // The first lambda handles success and the trailing one handles failure. Output goes under
    // "/Image to PDF" with the given file name.
    withContext(Dispatchers.IO) {
        copyToDownloads(
            session.dataPath.toString(),
            "/Image to PDF",
            fileName,
            {
                logTester("MODEL_TAG : ImageToPdf Saved :: ${it.path}")
                saved = it
            }) {
            error = it.toString()
        }
    }
    // The saved path is shown as the save location (PdfResultObserver 5); a failure is logged and
    // the loader closed (6).
    saved?.let { PdfResultObserver(imageToPdfActivity, 5)(it.path) }
        ?: error.let {
            logTester(it)
            PdfResultObserver(imageToPdfActivity, 6)(it.toString())
        }
}
