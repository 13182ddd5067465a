/*
 * Copies each listed PDF, opened with its own password, page by page into an internal
 * "Encrypted_Files" folder and reports each copy's path to the view model. save runs the copies,
 * logs and rethrows any failure, then on the main thread dismisses the dialog held in resultRef,
 * also invoking callback only on success. Files are handled in list order, and the first failure
 * stops the rest, while files already copied stay saved and reported. An output file that already
 * exists is reused without copying.
 */
package app.pdf3

import com.lowagie.text.Document
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfCopy
import android.app.Activity
import app.docs.util.getOrCreateInternalDir
import app.docs.util.openCopyFile
import app.merge.ui.AllPdfCallback
import app.norralix.FileScanViewModel
import app.norralix.FileVerifiedModel
import app.ui.AppUtils
import com.lowagie.text.exceptions.BadPasswordException
import com.lowagie.text.exceptions.InvalidPdfException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EncryptedFilesSaver(
    private val activity: Activity,
    private val files: ArrayList<FileVerifiedModel>,
    private val password: String,
    private val listener: FileScanViewModel,
    private val resultRef: Ref.ObjectRef<android.app.Dialog?>,
    private val callback: AllPdfCallback
) {

    /**
     * Every Exception from saveFiles is handled inside and then rethrown, so onFailure runs for
     * any failure and onSuccess only when all files were saved.
     */
    suspend fun save() {
        runCatching {
            try {
                saveFiles()
            } catch (e: BadPasswordException) {
                e.printStackTrace()
                throw e
            } catch (e: InvalidPdfException) {
                // A malformed PDF also gets an error shown on the main thread before the exception
                // is passed on.
                withContext(Dispatchers.Main) { app.pdf3.ShowErrorContinuation(activity, null).invoke(this, null) }
                e.printStackTrace()
                throw e
            } catch (e: IOException) {
                e.printStackTrace()
                AppUtils.showCustomToast(activity, e.message ?: e.toString(), true)
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }
        }.onFailure {
            it.printStackTrace()
            withContext(Dispatchers.Main) {
                app.pdf3.DismissDialogJob(resultRef)()
            }
        }.onSuccess {
            withContext(Dispatchers.Main) {
                app.pdf3.DismissDialogSuccessJob(resultRef, callback)()
            }
        }
    }

    private fun saveFiles() {
        val filesDir = activity.getOrCreateInternalDir("Encrypted_Files")

        files.forEachIndexed { _, file ->
            val fileName = File(file.filePath).nameWithoutExtension + ".pdf"
            // The output name keeps the source base name and forces a ".pdf" extension, so
            // "scan.PDF" becomes "scan.pdf".
            val outputFile = openCopyFile(filesDir, file.filePath, fileName)

            if (outputFile.exists()) {
                // The label must parse as a Long, or NumberFormatException ends the loop and save
                // reports failure.
                listener.updateFilePath(
                    file.label.toLong(),
                    outputFile.toString()
                )
                println("File already exist")
            } else {
                val document = Document()
                // The source is opened with the file's own password as bytes; a wrong one surfaces
                // as BadPasswordException in save.
                val oldFile = PdfReader(file.filePath, file.password.toByteArray())
                var i = 0
                val outputStream = FileOutputStream(outputFile)
                try {
                    val copy = PdfCopy(document, outputStream)
                    document.open()
                    val pageCount = oldFile.numberOfPages
                    // Pages are numbered from 1
                    while (i++ < pageCount) {
                        // The post-increment runs the loop over pages 1..pageCount: with 3 pages
                        // it imports 1, 2, 3, then stops when 3 < 3 fails.
                        val importedPage = copy.getImportedPage(oldFile, i)
                        copy.addPage(importedPage)
                    }
                    // Closing the document completes the output PDF.
                    document.close()
                } catch (e: Exception) {
                    outputStream.close()
                    // The partial output is removed so a later run does not find it through the
                    // exists check and skip the copy.
                    outputFile.delete()
                    throw e
                } finally {
                    // The reader is closed whether the copy succeeds or fails.
                    oldFile.close()
                }
                listener.updateFilePath(
                    file.label.toLong(),
                    outputFile.toString()
                )
            }
        }
    }
}
