/*
 * Reads the PDF's size and the free internal storage on the calling dispatcher. It then hands
 * both, with the view settings, to OutsidePdfLoader, which runs on the main thread.
 */
package app.pdf3

import com.github.barteksc.pdfviewer.PDFView
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.StorageUtils.getAvailableInternalStorageSize

class PdfViewLoader(
    private val file: File,
    private val activity: OutPdfViewerActivity,
    private val nightMode: Boolean,
    private val pdfView: PDFView,
    private val pageIndex: Int,
    private val swipeVertical: Boolean
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the main-thread block completes, so callers resume only after it has run.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // File.length() yields 0 for a missing file rather than throwing.
        val filesize = file.length()
        // Both values go to OutsidePdfLoader, which runs as the block on the main thread.
        val availableInternalStorageSize = getAvailableInternalStorageSize(activity)
        // The view itself is configured on the main thread
        withContext(
            Dispatchers.Main,
            OutsidePdfLoader(
                swipeVertical,
                filesize,
                availableInternalStorageSize,
                pdfView,
                file,
                pageIndex,
                activity,
                nightMode,
                null
            ) as suspend CoroutineScope.() -> Unit
        )
    }
}
