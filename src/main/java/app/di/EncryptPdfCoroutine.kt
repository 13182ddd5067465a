package app.di

import app.docs.util.getOrCreateInternalDir
import app.docs.util.openCopyFile
import app.logging.Logger3 as AppLog
import app.model.ImageItem
import app.ui.AppUtils as ToastUtils
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import com.lowagie.text.Document
import com.lowagie.text.exceptions.BadPasswordException
import com.lowagie.text.exceptions.InvalidPdfException
import com.lowagie.text.pdf.PdfCopy
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfSmartCopy
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import app.norralix.FileScanViewModel

/**
 * Copies a password-protected PDF into the internal Encrypted_Files directory. It then points the
 * stored document record at that copy.
 */
class EncryptPdfCoroutine(
    val activity: OutSidePdfViewerActivity,
    val pdfPath: String,
    val password: String,
    val document: ImageItem
) {
    suspend operator fun invoke(): Unit {
        // The inner try handles every Exception itself and returns early, so onSuccess only runs
        // when the copy step succeeds. onFailure only sees Throwables that are not Exceptions.
        runCatching {
            try {
                val encryptedDir = this@EncryptPdfCoroutine.activity.getOrCreateInternalDir(
                    "Encrypted_Files"
                )
                // The copy keeps the source's base name with a .pdf extension, e.g. scan.PDF
                // becomes scan.pdf, in a folder named after a hash of the source path.
                val fileName = File(this@EncryptPdfCoroutine.pdfPath).nameWithoutExtension + ".pdf"
                val encryptedFile = openCopyFile(encryptedDir, this@EncryptPdfCoroutine.pdfPath, fileName)
                // An existing copy is reused as is.
                if (!encryptedFile.exists()) {
                    // Copy every page of the protected PDF into the internal file
                    val pdfDocument = Document()
                    val reader = PdfReader(
                        this@EncryptPdfCoroutine.pdfPath,
                        this@EncryptPdfCoroutine.password.toByteArray()
                    )
                    try {
                        FileOutputStream(encryptedFile).use { outputStream ->
                            val copy: PdfCopy = PdfSmartCopy(pdfDocument, outputStream)
                            pdfDocument.open()
                            val pageCount: Int = reader.numberOfPages
                            // Page numbers are 1-based: a 3-page file copies pages 1, 2 and 3.
                            for (page in 1..pageCount) {
                                copy.addPage(copy.getImportedPage(reader, page))
                            }
                            pdfDocument.close()
                        }
                    } catch (copyError: Exception) {
                        encryptedFile.delete()
                        throw copyError
                    } finally {
                        reader.close()
                    }
                    val id: String? = this@EncryptPdfCoroutine.document.itemId.toString()
                    // Without an id the record cannot be updated, so a toast is shown instead. The
                    // copy stays on disk.
                    if (id == null) {
                        withContext(Dispatchers.Main) {
                            ShowToastOnFailure(this@EncryptPdfCoroutine.activity)()
                        }
                    } else {
                        // The id must parse as a Long. Otherwise NumberFormatException reaches the
                        // generic catch below.
                        (this@EncryptPdfCoroutine.activity.viewModelLazy.value as FileScanViewModel).updateFilePath(id.toLong(), encryptedFile.toString())

                    }

                } else {
                    AppLog.debug(
                        "File already exist in internal"
                    )
                }
                // This is set once the copy exists, so the activity refers to the copy even
                // when nothing new is written.
                this@EncryptPdfCoroutine.activity.selectedFile = encryptedFile

            } catch (badPassword: BadPasswordException) {
                badPassword.printStackTrace()
                return
            } catch (invalidPdf: InvalidPdfException) {
                // The toast is shown on the main thread, so the context switches first.
                withContext(Dispatchers.Main) {
                    ShowToastOnEncryptFailure(this@EncryptPdfCoroutine.activity)()
                }
                invalidPdf.printStackTrace()
                return
            } catch (ioError: IOException) {
                ioError.printStackTrace()
                withContext(Dispatchers.Main) {
                    ToastUtils.showCustomToast(this@EncryptPdfCoroutine.activity, ioError.toString(), true)
                }
                return
            } catch (error: Exception) {
                error.printStackTrace()
                return
            }
        }.onFailure {
            it.printStackTrace()
        }.onSuccess {
            // Runs on the main thread after the copy step finishes.
            withContext(Dispatchers.Main) {
                (PdfFilePathUpdater(this@EncryptPdfCoroutine.activity, this@EncryptPdfCoroutine.document, null) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
        }
    }
}
