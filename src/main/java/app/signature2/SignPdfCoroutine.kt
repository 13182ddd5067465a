package app.signature2

import app.docs.util.PdfThumbnailer
import app.model.MyPage
import app.splash.ResultTransform
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.pelveno.multisignmodule.ui.signaturessdk.PdfSaver
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine that writes [signatures] into the PDF at [sourcePath].
 *
 * Unless [reuseExisting] is set, a page found for [preferredName] (or
 * [sourcePath]) whose document qualifies has its file replaced with the signed
 * PDF. Otherwise the signed PDF is saved as a new standalone document under
 * `PDF Scanner/.images`.
 */
internal class SignPdfCoroutine(
    private val sourcePath: String,
    private val reuseExisting: Boolean,
    private val repository: SignedDocumentManager,
    private val preferredName: String?,
    private val signatures: List<SignatureOverlay>,
    private val parentId: String?,
    private val thumbnailDir: String?
) {

    /**
     * Throws IOException when the source file is gone or signing fails. Otherwise returns the
     * updated existing document or the newly created one.
     */
    suspend operator fun invoke(): MyDocument {
        val sourceFile = File(sourcePath)
        if (!sourceFile.exists()) {
            throw IOException("Source file no longer exists.")
        }

        // If the page already belongs to a document, write the signed PDF over
        // that page instead of creating a new document.
        if (!reuseExisting) {
            // preferredName, when given, takes precedence over sourcePath for this lookup.
            val parent = repository.findDocumentForPath(preferredName ?: sourcePath)
            if (parent != null) {
                val (parentDoc, parentPage) = parent
                return repository.saveSignedPdf(sourceFile, signatures, parentDoc, parentPage, thumbnailDir)
            }
        }

        val imagesDir = File(repository.context.getExternalFilesDir(null), "PDF Scanner/.images").also {
            if (!it.exists()) it.mkdirs()
        }

        // Pick a file name that is not taken yet by appending a counter.
        val baseName = sourceFile.nameWithoutExtension + "_signed"
        var desired = File(imagesDir, "$baseName.pdf")
        var index = 1
        // The first candidate has no counter. If it is taken, names continue as <baseName>_1.pdf,
        // <baseName>_2.pdf and so on, until one does not exist.
        while (desired.exists()) {
            desired = File(imagesDir, "${baseName}_$index.pdf")
            index++
        }
        val ok = PdfSaver.savePdfWithSignatures(repository.context, sourceFile, desired, signatures)
        if (!ok) {
            // Removes any partial output so that a failed run leaves no file behind.
            runCatching { desired.delete() }
            throw IOException("Failed to apply signatures to the PDF.")
        }

        // This one millisecond timestamp string fills several fields of both MyDocument and
        // MyPage.
        val docId = System.currentTimeMillis().toString()
        val title = desired.nameWithoutExtension
        val path = desired.absolutePath

        // A failed thumbnail does not stop the save. An empty path is stored instead.
        val thumb = runCatching { withContext(Dispatchers.IO) { PdfThumbnailer(this, path, repository.context, null, ResultTransform(21) as (String) -> Unit).generate() } }.getOrNull()
            ?.absolutePath ?: ""

        val pageCount = repository.countPages(desired).toString()
        val doc = MyDocument(docId, title, docId, docId, "doc type pdf", pageCount, thumb, folderId = parentId)
        val page = MyPage(docId, docId, path, thumb, "doc type pdf")
        val dataSource = repository.scannerRepository
        // The document row is written before its page row.
        dataSource.updateDocument(doc)
        dataSource.insertPages(page)
        return doc
    }
}
