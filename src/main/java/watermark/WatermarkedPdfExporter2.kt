/*
 * Stores a watermarked PDF in one of two ways: it replaces the file of an existing single-page
 * document, or it registers the PDF as a new document with one page. Both paths consume the
 * temporary watermarked file. It is removed afterwards if it still exists, whether the export
 * succeeds or throws.
 */
package watermark

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File
import app.docs.util.generatePdfThumbnail
import app.docs.util.getOrCreateInternalDir
import app.model.MyPage

internal class WatermarkedPdfExporter2(
    private val saveAsNew: Boolean,
    private val helper: WatermarkPreviewer,
    private val docId: String?,
    private val imageUri: String,
    private val safeDocName: String,
    private val watermarkedFile: File,
    private val outputDir: String?,
    private val password: String?
) {
    suspend fun export(): MyDocument {
        try {
            if (!saveAsNew) {
                // When docId is null, imageUri is the lookup key. If no document is found, the
                // export falls through to creating a new document even though saveAsNew is false.
                val existingDocument = helper.findSinglePageDocument(docId ?: imageUri)
                if (existingDocument != null) {
                    val (document, page) = existingDocument
                    return helper.replaceDocumentFile(
                        watermarkedFile,
                        File(page.storagePath),
                        document,
                        page,
                        password,
                    )
                }
            }

            val context = helper.context
            val imagesDir = File(
                context.getExternalFilesDir(null),
                "PDF Scanner/.images"
            ).apply {
                if (!exists()) mkdirs()
            }
            val watermarkedImageFile =
                helper.uniqueFile(imagesDir, "${safeDocName}_watermark")

            helper.moveFile(watermarkedFile, watermarkedImageFile)

            // One millisecond timestamp serves as the ids and dates of both the document and the
            // page, and as the thumbnail file name. The unique file's base name doubles as the
            // checksum.
            val createdAt = System.currentTimeMillis().toString()
            val checksum = watermarkedImageFile.nameWithoutExtension
            // A failed thumbnail leaves the document without a thumbnail path
            val pdfPath = runCatching {
                // takeIf discards a thumbnail path whose file was not actually written.
                File(context.getOrCreateInternalDir("all_pdf_thumbnail"), createdAt).also {
                    context.generatePdfThumbnail(watermarkedImageFile.absolutePath, it.absolutePath, null)
                }.takeIf { it.exists() }
            }.getOrNull()
                ?.absolutePath
                .orEmpty()
            val document = MyDocument(
                createdAt,
                checksum,
                createdAt,
                createdAt,
                "doc type pdf",
                helper.pageCount(watermarkedImageFile).toString(),
                pdfPath,
                0,
                0,
                outputDir,
            )
            val page = MyPage(
                createdAt,
                createdAt,
                watermarkedImageFile.absolutePath,
                pdfPath,
                "doc type pdf"
            )

            helper.scannerRepository.updateDocument(document)
            helper.scannerRepository.insertPages(page)
            return document
        } finally {
            // Runs on both paths and also when an exception is thrown, so a failed export does not
            // leave the temporary file behind.
            if (watermarkedFile.exists()) {
                watermarkedFile.delete()
            }
        }
    }
}
