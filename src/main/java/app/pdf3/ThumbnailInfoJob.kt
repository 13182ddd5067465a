/*
 * Builds an ImageItem for a PDF file and passes it to onItem, after asking generatePdfThumbnail to
 * write a thumbnail into the internal all_pdf_thumbnail folder. A null file does nothing.
 */
package app.pdf3

import android.content.Context
import app.docs.util.generatePdfThumbnail
import app.docs.util.getOrCreateInternalDir
import app.model.ImageItem
import java.io.File
import java.util.UUID

suspend fun thumbnailInfoJob(
    file: File?,
    context: Context,
    onItem: suspend (ImageItem) -> Unit
) {
    file?.let {
        val pdfThumbnailDir = context.getOrCreateInternalDir("all_pdf_thumbnail")
        var pdfThumbnailFileName = it.name
        var pdfThumbnailFile = File(pdfThumbnailDir, it.nameWithoutExtension)

        // On a name clash, the full file name plus a random UUID is used, so report.pdf becomes
        // report.pdf followed by the UUID. That name is also sent as pdfName.
        if (pdfThumbnailFile.exists()) {
            pdfThumbnailFileName = pdfThumbnailFileName + UUID.randomUUID()
            pdfThumbnailFile = File(pdfThumbnailDir, pdfThumbnailFileName)
        }
        var pdfThumbnailPath = ""
        // Generate thumbnail; the callback stores the thumbnail path whatever the result
        context.generatePdfThumbnail(
            pdfPth = it.path,
            thumbPath = pdfThumbnailFile.path,
            callback = { _ ->
                pdfThumbnailPath = pdfThumbnailFile.path
            }
        )

        val pdfFilePath = it.toString()
        val pdfName = pdfThumbnailFileName
        val pdfSize = it.length().toString().formatFileSize()
        val pdfFolder = it.parentFile?.name ?: "Root directory"
        val pdfTimeMillis = it.lastModified().toString()
        // pdfNew is 1 if the callback has not yet recorded a thumbnail path, otherwise 0.
        val pdfNew = pdfThumbnailPath.isEmpty().let { if (it) 1 else 0 }
        val imageItem = ImageItem(0, "", pdfFilePath, pdfName, pdfSize, pdfThumbnailPath, pdfFolder, pdfTimeMillis, "", 0, pdfNew)
        onItem(imageItem)
    }
}
