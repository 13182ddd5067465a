/*
 * Connects PDF sources to the document repository. It resolves a source to a file path, counts
 * pages with PdfRenderer and registers a compressed PDF as a new document with one page.
 * saveDocument depends on countPages and on the repository, and it returns null instead of
 * throwing when a step throws.
 */
package app.pdfimport

import app.pdf3.scanMediaFile
import android.content.Context
import android.graphics.pdf.PdfRenderer
import files.PdfFromDocument as FolderSource
import files.PdfFromPath as HomeSource
import files.PdfSource
import app.contract.PdfImporter
import app.coroutine.util.DocumentPageRepository
import app.docs.util.generatePdfThumbnail
import app.docs.util.getOrCreateInternalDir
import app.model.MyPage
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

class PdfImportHelper(
    val context: Context,
    val scannerRepository: DocumentPageRepository
) : PdfImporter {

    /**
     * Folder sources use the storage path of the first page found for their document id. Blank or
     * missing results give null.
     */
    fun resolveSourcePath(source: PdfSource): String? = when (source) {
        is FolderSource -> scannerRepository.localSource.findPagesByDocumentId(source.a.doc_id)
            ?.firstOrNull()?.storagePath?.takeIf { it.isNotBlank() }
        is HomeSource -> source.a.takeIf { it.isNotBlank() }
    }

    fun countPages(file: File): Int {
        var fd: android.os.ParcelFileDescriptor? = null
        var renderer: PdfRenderer? = null
        return try {
            fd = android.os.ParcelFileDescriptor.open(
                file,
                android.os.ParcelFileDescriptor.MODE_READ_ONLY
            )
            renderer = PdfRenderer(fd)
            // An unreadable file and a zero page count both report 1 page.
            renderer.pageCount.coerceAtLeast(1)
        } catch (e: Exception) {
            1
        } finally {
            // The renderer closes before its descriptor, and each close is guarded so that one
            // failure does not skip the other.
            runCatching { renderer?.close() }
            runCatching { fd?.close() }
        }
    }

    suspend fun saveDocument(outputFile: File, folderId: String?): MyDocument? {
        return runCatching {
            context.scanMediaFile(outputFile.absolutePath)
            // The millisecond timestamp string is passed in several id positions and also names
            // the thumbnail file.
            val docId = System.currentTimeMillis().toString()

            val thumbFile = File(context.getOrCreateInternalDir("all_pdf_thumbnail"), docId)
            runCatching { context.generatePdfThumbnail(outputFile.absolutePath, thumbFile.absolutePath, null) }
            // A failed thumbnail generation leaves an empty thumbnail path and does not stop the
            // save.
            val thumbPath = if (thumbFile.exists()) thumbFile.absolutePath else ""

            val name = outputFile.nameWithoutExtension
            val pageCount = countPages(outputFile)

            val document = MyDocument(
                docId, name, docId, docId, "doc type pdf", pageCount.toString(),
                thumbPath, folderId = folderId
            )

            val page = MyPage(
                docId, docId, outputFile.absolutePath, thumbPath, "doc type pdf"
            )

            scannerRepository.updateDocument(document)
            scannerRepository.insertPages(page)

            document
        }.getOrNull()
    }
}
