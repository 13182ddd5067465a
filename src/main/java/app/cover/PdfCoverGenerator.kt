package app.cover

import android.content.Context
import app.docs.util.generatePdfThumbnail
import app.docs.util.getOrCreateInternalDir
import java.io.File

object PdfCoverGenerator {
    /**
     * Renders the first page of [pdfPath] as the document's cover (a JPEG among the PDF thumbnails)
     * and gives its path, or "" when no cover could be made; [onRendered] gets the outcome.
     */
    fun createCover(context: Context, pdfPath: String, onRendered: (Boolean) -> Unit): String {
        val cover = File(context.getOrCreateInternalDir("all_pdf_thumbnail"), System.currentTimeMillis().toString())
        var rendered = false
        runCatching { context.generatePdfThumbnail(pdfPath, cover.absolutePath) { rendered = it; onRendered(it) } }
        // generatePdfThumbnail catches its own failures and calls back only on success.
        if (!rendered) onRendered(false)
        return if (rendered && cover.exists()) cover.absolutePath else ""
    }
}
