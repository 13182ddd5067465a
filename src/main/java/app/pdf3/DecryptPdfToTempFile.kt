/*
 * Writes an unprotected copy of a password-protected PDF, opening it with the given text as the
 * owner password and copying every page with OpenPDF's PdfCopy. An existing target is returned
 * without being rebuilt. Any failure is logged and yields null.
 */
package app.pdf3

import com.lowagie.text.Document
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfCopy
import android.content.Context
import app.docs.util.getOrCreateInternalDir
import app.docs.util.openCopyFile
import app.logging.Logger3
import java.io.File
import java.io.FileOutputStream

/**
 * Returns the file in Encrypted_Files, in a folder named after a hash of filePath, named after
 * its base name plus ".pdf", or null when the dir is null or any step throws.
 */
class DecryptPdfToTempFile(
    private val context: Context,
    private val filePath: String,
    private val text: String
) {
    suspend fun decrypt(): File? {
        return try {
            val decryptedFileDir = context.getOrCreateInternalDir("Encrypted_Files")
            // When no directory can be made, let is skipped and the whole expression is null.
            decryptedFileDir?.let { encryptedFilesDir ->
                val baseName = File(filePath).nameWithoutExtension
                val decryptedFileName = "$baseName.pdf"
                val decryptedFile = openCopyFile(encryptedFilesDir, filePath, decryptedFileName)
                val myPath = filePath
                val target = decryptedFile

                // A copy left by an earlier call is reused as it is, without checking the password
                // again.
                if (!target.exists()) {
                    val document = Document()
                    val ownerPassword = text.toByteArray()
                    // A wrong password makes the reader throw, and the outer catch turns that into
                    // null.
                    val reader = PdfReader(myPath, ownerPassword)
                    try {
                        val out = FileOutputStream(target)
                        try {
                            val writer = PdfCopy(document, out)
                            document.open()
                            val totalPages = reader.numberOfPages
                            // PdfReader numbers pages from 1, so the loop runs 1 through
                            // numberOfPages inclusive.
                            for (i in 1..totalPages) {
                                val page = writer.getImportedPage(reader, i)
                                writer.addPage(page)
                            }
                            document.close()
                        } catch (e: Exception) {
                            // Deletes the half-written file so a later call does not find it and
                            // return a truncated PDF as a cached result.
                            out.close()
                            target.delete()
                            throw e
                        }
                    } finally {
                        // The reader is closed on every path, including the rethrow above.
                        reader.close()
                    }
                }
                // Return the decrypted file to the caller
                decryptedFile
            }
        } catch (e: Exception) {
            Logger3.e(e, "decryptPasswordProtectedPdfToTempFile failed")
            null
        }
    }
}
