/*
 * Reads the file size and the free external storage on the caller's dispatcher, then switches to
 * Main. There it passes both values and the view settings to InternalPdfLoader and runs its body
 * directly with invokeSuspend.
 */
package app.pdf3

import com.github.barteksc.pdfviewer.PDFView
import app.docs.util.getAvailableExternalStorageSize
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class ShowPdfFromFileJob(
    private val file: File,
    private val activity: InternalViewerActivity,
    private val fromIntent: Boolean,
    private val pdfView: PDFView,
    private val pageIndex: Int,
    private val title: String?,
    private val secured: Boolean
) {
    suspend fun run() {
        val fileSize = file.length()
        val availableExternalStorageSize: Long = getAvailableExternalStorageSize(activity)
        // File.length() returns 0 for a file that does not exist, and InternalPdfLoader receives
        // that 0 as the size.
        withContext(Dispatchers.Main) {
            InternalPdfLoader(fromIntent, fileSize, availableExternalStorageSize, pdfView, file, pageIndex, activity, title, secured, null).invokeSuspend(Unit)
        }
    }
}
