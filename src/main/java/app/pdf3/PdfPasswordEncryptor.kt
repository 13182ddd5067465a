/*
 * Writes a password-encrypted copy of a PDF. It returns true on success, and false after logging
 * the error and deleting the output on any exception.
 */
package app.pdf3

import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import app.logging.Logger3
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfStamper
import com.lowagie.text.pdf.PdfWriter

/**
 * Writes a password-protected copy of [sourceFile] to [targetFile].
 * The partial output is deleted when encryption fails.
 */
class PdfPasswordEncryptor(
    private val targetFile: File,
    private val sourceFile: File,
    private val password: String
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            // The target is opened first, so it is created or truncated even when the source
            // cannot be read, which is why the catch deletes it.
            FileOutputStream(targetFile).use {
                PdfReader(sourceFile.absolutePath, null).use { reader ->
                    PdfStamper(reader, it).apply {
                        // The same password serves as both user and owner password; only printing
                        // is permitted, with 128-bit AES.
                        setEncryption(
                            password.toByteArray(), password.toByteArray(),
                            PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128
                        )
                        // Closing the stamper writes the encrypted document, so it has to run
                        // before use closes the reader and the output stream.
                        close()
                    }
                }
            }
            true
        } catch (e: Exception) {
            Logger3.logger.e(e, "encryptPdfWithPassword failed")
            runCatching {
                targetFile.delete()
            }
            false
        }
    }
}
