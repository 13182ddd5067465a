package app.signature2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import app.coroutine.util.DocumentPageRepository
import app.docs.util.generatePdfThumbnail
import app.docs.util.getOrCreateInternalDir
import app.model.MyPage
import app.pdf3.PdfPasswordEncryptor
import app.signature.SignatureRepository
import app.signature3.SavedSignature
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.pelveno.multisignmodule.ui.signaturessdk.PdfSaver
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Repository that applies signatures to PDFs and stores the signed results.
 */
class SignedDocumentManager(
    val context: Context,
    val scannerRepository: DocumentPageRepository
) : SignatureRepository {

    suspend fun processBitmap(bitmap: Bitmap): String? =
        withContext(Dispatchers.IO, SaveSignatureCoroutine(this, bitmap, null) as suspend kotlinx.coroutines.CoroutineScope.() -> String?)

    suspend fun loadSavedSignatures(): List<SavedSignature> = LoadSavedSignaturesCoroutine(this)()

    suspend fun importFromUri(uri: Uri): String =
        withContext(Dispatchers.IO, CopyUriToFileCoroutine(this, uri, null) as suspend kotlinx.coroutines.CoroutineScope.() -> String)

    /**
     * Returns the document and page stored at [path], but only when the lookup
     * by the document's id yields exactly one entry.
     */
    fun findDocumentForPath(path: String): Pair<MyDocument, MyPage>? {
        val page = runCatching { scannerRepository.findPageByPath(path) }.getOrNull() ?: return null
        val doc = runCatching { scannerRepository.findDocumentById(page.documentId) }.getOrNull() ?: return null
        // When the lookup returns null, the safe call makes this comparison false, and null is
        // returned.
        if (scannerRepository.localSource.findPagesByDocumentId(doc.doc_id)?.size == 1) {
            return doc to page
        }
        return null
    }

    /**
     * Burns [signatures] into [sourceFile] and **replaces the contents of
     * [targetPage]** with the signed PDF in place. The parent document gets a
     * new date, page count and thumbnail. No new document or page is created.
     *
     * When [password] is non-null the signed file is encrypted with that
     * password before it replaces the page, and the existing thumbnail is kept.
     */
    suspend fun saveSignedPdf(sourceFile: File, signatures: List<SignatureOverlay>, parentDoc: MyDocument, targetPage: MyPage, password: String?): MyDocument {
        // Signing goes to a uniquely named cache file first, so the page file is overwritten only
        // after signing succeeds.
        val tempOut = File(context.cacheDir, "sign_${UUID.randomUUID()}.pdf")
        val ok = PdfSaver.savePdfWithSignatures(context, sourceFile, tempOut, signatures)
        if (!ok) {
            tempOut.runCatching { delete() }
            throw IOException("Failed to apply signatures to the PDF.")
        }

        val targetFile = File(targetPage.storagePath)
        if (password == null) {
            // The temporary file is deleted whether the copy succeeds or fails. A failed copy is
            // rethrown as IOException.
            runCatching { tempOut.copyTo(targetFile, true) }
                .also { tempOut.runCatching { delete() } }
                .onFailure { throw IOException("Failed to update the signed PDF.") }
        } else {
            // Encrypt the signed file with the document's password into a
            // temporary file, then copy that over the page.
            val tempEnc = File(context.cacheDir, "sign_locked_${UUID.randomUUID()}.pdf")
            val locked = withContext(Dispatchers.IO) {
                // Encryption runs on the IO dispatcher. The unencrypted temporary file is deleted
                // right afterwards, whatever the result.
                PdfPasswordEncryptor(tempEnc, tempOut, password).invoke(this)
            }
            tempOut.runCatching { delete() }
            if (!locked) {
                tempEnc.runCatching { delete() }
                throw IOException("Failed to re-lock the signed PDF.")
            }
            // On a failed copy, the encrypted temporary file is deleted before throwing. On
            // success, it is deleted on the next line.
            runCatching { tempEnc.copyTo(targetFile, true) }
                .onFailure { tempEnc.runCatching { delete() }; throw IOException("Failed to update the signed PDF.") }
            tempEnc.runCatching { delete() }
        }

        val now = System.currentTimeMillis().toString()
        // Regenerate the thumbnail only for an unlocked page; a locked page
        // keeps the existing thumbnail.
        val newThumb = if (password != null) parentDoc.thumb_path else
            runCatching {
                // If thumbnail generation fails or gives no File, the document's existing
                // thumbnail path is kept.
                File(context.getOrCreateInternalDir("all_pdf_thumbnail"), now).also {
                    context.generatePdfThumbnail(targetFile.absolutePath, it.absolutePath, null)
                }.takeIf { it.exists() }
            }.getOrNull()?.absolutePath ?: parentDoc.thumb_path
        val parentUpdate = parentDoc.copy(
            date_modified = now,
            no_files = countPages(targetFile).toString(),
            thumb_path = newThumb
        )
        // The document and its page store the same thumbnail path.
        scannerRepository.localSource.updateDocument(parentUpdate)
        scannerRepository.localSource.addOrUpdatePage(targetPage.copy(thumbPath = newThumb))
        return parentUpdate
    }

    /** Counts the pages of [file] (a plain PDF) without keeping handles open. */
    fun countPages(file: File): Int {
        // Both handles are declared outside try so that finally can close whichever ones were
        // opened. Errors while closing are ignored.
        var renderer: PdfRenderer? = null
        var fd: ParcelFileDescriptor? = null
        return try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(fd)
            // The count is never below 1. Any exception while opening or reading the file also
            // yields 1, so this call never throws.
            renderer.pageCount.coerceAtLeast(1)
        } catch (e: Exception) {
            1
        } finally {
            runCatching { renderer?.close() }
            runCatching { fd?.close() }
        }
    }
}
