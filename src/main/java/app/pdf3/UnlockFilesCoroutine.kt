/*
 * Rewrites each password-verified PDF into a per-source folder under an internal "Encrypted_Files"
 * directory by opening it with its password and copying every page into a new document. Each
 * output path is then stored as protectedPath on the ImageItem whose uid equals the entry's label.
 * If an output already exists, the source is not read and only its path is linked. The first
 * exception stops the loop, leaving earlier copies in place, and only dismisses the dialog. A full
 * pass dismisses the dialog and passes fileItems to the listener on the main thread.
 */
package app.pdf3

import android.app.Activity
import android.app.Dialog
import app.ui.AppUtils
import app.docs.util.getOrCreateInternalDir
import app.docs.util.openCopyFile
import app.logging.Logger3
import app.model.ImageItem
import app.norralix.FileVerifiedModel
import app.merge.callbacks.PdfListCallback
import com.lowagie.text.Document
import com.lowagie.text.exceptions.BadPasswordException
import com.lowagie.text.exceptions.InvalidPdfException
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfSmartCopy
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UnlockFilesCoroutine(
    private val activity: Activity,
    private val files: ArrayList<FileVerifiedModel>,
    private val password: String,
    private val fileItems: ArrayList<ImageItem>,
    private val dialogRef: Ref.ObjectRef<*>,
    private val listener: PdfListCallback
) {
    /**
     * Must run inside a coroutine. Failures are not thrown to the caller because runCatching
     * captures them.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Every Exception is handled inside and then rethrown, so onFailure runs for any failure
        // and onSuccess only when every file was copied.
        runCatching {
            // The typed handlers below only add side effects such as logging, a notice or a toast,
            // then rethrow so runCatching still sees the failure.
            try {
                val outputDir = this.activity.getOrCreateInternalDir("Encrypted_Files")
                for (file in this.files) {
                    val originalFile = File(file.filePath)
                    val fileName = originalFile.nameWithoutExtension
                    // Outputs keep the base name, in a folder named after a hash of the source path,
                    // so files sharing a name get their own copies.
                    val outputFile = openCopyFile(outputDir, originalFile.path, "$fileName.pdf")
                    // An existing output is reused as it is, with no check that it matches the
                    // source or its password.
                    if (outputFile.exists().not()) {
                        val pdfDocument =
                            Document()
                        val reader =
                            PdfReader(file.filePath, file.password.toByteArray(Charsets.UTF_8))
                        try {
                        val fileOutputStream = FileOutputStream(outputFile)
                        try {
                        val outputStream =
                            PdfSmartCopy(pdfDocument, fileOutputStream)
                        pdfDocument.open()
                        val totalPages = reader.numberOfPages
                        // PdfReader pages are numbered from 1 while repeat counts from 0. For
                        // example, 3 pages imports pages 1, 2 and 3.
                        repeat(totalPages) { pageNum ->
                            val page = outputStream.getImportedPage(reader, pageNum + 1)
                            outputStream.addPage(page)
                        }
                        // Closing the document finishes writing the output file.
                        pdfDocument.close()
                        } catch (e: Exception) {
                            fileOutputStream.close()
                            // A partial output is removed so that a later run does not take it as
                            // finished at the existence check.
                            outputFile.delete()
                            throw e
                        } finally {
                            fileOutputStream.close()
                        }
                        } finally {
                            // The reader is closed whether or not the copy succeeded.
                            reader.close()
                        }
                        // Only the first item with a matching uid is updated. If none matches, the
                        // copy is still kept but not linked.
                        val matchingItem = fileItems.firstOrNull  {
                            it.uid == file.label
                        }
                        if (matchingItem != null){
                            Logger3.logDebug(
                                "protectedFilePath =${outputFile}",
                            )
                            matchingItem.protectedPath = outputFile.toString()
                        }
                    } else {
                        val matchingItem = fileItems.firstOrNull { it.uid == file.label }
                        if (matchingItem != null) {
                          matchingItem.protectedPath = outputFile.toString()
                        }
                        println("File already exist")
                    }
                }
            } catch (e: BadPasswordException) {
                e.printStackTrace()
                throw e
            } catch (e: InvalidPdfException) {
                // The notice is shown on the main thread before the exception is passed on.
                withContext(Dispatchers.Main) {
                    ShowNoticeContinuation(activity, null).invokeSuspend(Unit)
                }
                e.printStackTrace()
                throw e
            } catch (e: IOException) {
                e.printStackTrace()
                // The toast shows the raw exception text.
                AppUtils.showToast(activity, e.toString(), true)
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }
        }.onFailure {
            it.printStackTrace()
            // On failure the dialog is dismissed but the listener is never called.
            withContext(Dispatchers.Main) { (dialogRef.element as Dialog?).dismissDialogIfAttached() }
        }.onSuccess {
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main) { dismissDialogThenSuccess(dialogRef.element as Dialog?, listener, fileItems as ArrayList<Any?>) }
        }
    }
}
