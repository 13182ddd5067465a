/*
 * Copies every page of a PDF into a new file under the internal "Encrypted_Files" directory with
 * OpenPDF's PdfCopy, and reuses the file if it already exists. Any exception is logged, sometimes
 * shown to the user, and rethrown into runCatching, which then runs ErrorDialogJob on the main
 * dispatcher. When nothing fails, SuccessDialogJob runs there with the destination file and
 * fileName.
 */
package app.pdf3

import android.app.Activity
import android.app.Dialog
import app.docs.util.getOrCreateInternalDir
import app.docs.util.openCopyFile
import app.model.ImageItem
import com.lowagie.text.Document
import app.ui.AppUtils
import com.lowagie.text.pdf.PdfCopy
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.exceptions.BadPasswordException
import com.lowagie.text.exceptions.InvalidPdfException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes into the internal "Encrypted_Files" dir, in a folder named after a hash of the PDF path it
 * reads (the password parameter), naming the file after document.fileName. For
 * example, "report" gives "report.pdf"; when the name is null it falls back to MERGE_PDF_ plus the
 * current millis.
 */
suspend fun encryptPdfToFile(
    activity: Activity,
    document: ImageItem,
    password: String,
    fileName: String,
    fileRef2: Ref.ObjectRef<Any?>,
    onResult: (Any?, Any?, Any?) -> Unit
) {
    // Kept in a Ref so the success branch can read the file that was set inside the try.
    val destinationFile = Ref.ObjectRef<File>()
    // The inner catches handle each Exception and rethrow it, so onFailure shows the error dialog.
    // onSuccess runs only when no exception was raised.
    runCatching {
        try {
            val cacheDir = activity.getOrCreateInternalDir("Encrypted_Files")
            val outputFileName = "${document.fileName ?: "MERGE_PDF_${System.currentTimeMillis()}"}.pdf"
            destinationFile.element = openCopyFile(cacheDir, password, outputFileName)

            // An existing file is left as it is and still counts as success.
            if (destinationFile.element.exists()) {
                println("File already exist")
            } else {
                val pdfDocument = Document()
                // Opens the PDF named by password, using the bytes of fileName as the owner
                // password.
                val pdfReader = PdfReader(password, fileName.toByteArray())
                var outputStream: FileOutputStream? = null
                var written = false
                try {
                    outputStream = FileOutputStream(destinationFile.element)
                    val pdfEncryptWriter = PdfCopy(pdfDocument, outputStream)
                    pdfDocument.open()

                    // Pages are numbered from 1, so the range runs from 1 through numberOfPages
                    // inclusive.
                    for (pageNumber in 1..pdfReader.numberOfPages) {
                        pdfEncryptWriter.addPage(pdfEncryptWriter.getImportedPage(pdfReader, pageNumber))
                    }
                    pdfDocument.close()
                    // Set only once close has finished, so a failure at any earlier step leaves it
                    // false.
                    written = true
                } finally {
                    outputStream?.close()
                    pdfReader.close()
                    // Deleting a partial output keeps the exists() check above from reusing a
                    // broken file on a later call.
                    if (!written) destinationFile.element.delete()
                }
            }
        } catch (exception: BadPasswordException) {
            exception.printStackTrace()
            throw exception
        } catch (exception: InvalidPdfException) {
            // An invalid PDF runs ShowActivityToastSuspend on the main dispatcher before the
            // rethrow.
            withContext(Dispatchers.Main) {
                ShowActivityToastSuspend(activity, null).invokeSuspend(Unit)
            }
            exception.printStackTrace()
            throw exception
        } catch (exception: IOException) {
            exception.printStackTrace()
            // The message falls back to toString() when localizedMessage is null.
            AppUtils.showCustomToast(activity, exception.localizedMessage ?: exception.toString(), true)
            throw exception
        } catch (exception: Exception) {
            exception.printStackTrace()
            throw exception
        }
    }.onFailure { throwable ->
        throwable.printStackTrace()
        // Both jobs cast fileRef2 to a dialog reference, so it must hold a Dialog or null.
        withContext(Dispatchers.Main) {
            @Suppress("UNCHECKED_CAST")
            ErrorDialogJob(fileRef2 as Ref.ObjectRef<Dialog>, onResult).run()
        }
    }.onSuccess {
        withContext(Dispatchers.Main) {
            @Suppress("UNCHECKED_CAST")
            SuccessDialogJob(fileRef2 as Ref.ObjectRef<Dialog?>, onResult, destinationFile as Ref.ObjectRef<Any>, fileName).run()
        }
    }
}
