/*
 * Writes a page-by-page copy of a PDF opened with the given password into the Encrypted_Files
 * folder, then opens the result on Main. The output file is published through outputFileRef before
 * any copying starts. An existing target is reused. Each kind of failure maps to its own dialog
 * and toast handling.
 */
package app.pdf3

import com.lowagie.text.Document
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfCopy
import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.lowagie.text.exceptions.BadPasswordException
import com.lowagie.text.exceptions.InvalidPdfException
import app.docs.util.getOrCreateInternalDir
import app.docs.util.openCopyFile
import app.task.AppDialog
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EncryptPdfTask(
    private val activity: Activity,
    private val filePath: String,
    private val outputFileRef: Ref.ObjectRef<Any?>,
    private val text: String,
    private val progressDialog: AppDialog,
    private val resultRef: Ref.ObjectRef<Dialog?>,
    private val context: Context
) {

    suspend fun encrypt() {
        try {
            val encryptedFilesDir = activity.getOrCreateInternalDir("Encrypted_Files")
            val baseName = File(filePath).nameWithoutExtension
            // The target keeps the base name, in a folder named after a hash of the input's path, so
            // inputs of the same name in other folders get their own target.
            val encryptedFfileName = "$baseName.pdf"
            val encryptedFile = openCopyFile(encryptedFilesDir, filePath, encryptedFfileName)
            // Set before copying, so the caller's ref holds the target path even when a later step
            // fails.
            outputFileRef.element = encryptedFile
            val myPath = filePath
            val target = encryptedFile

            // An existing file skips the copy and goes straight to opening it.
            if (!target.exists()) {
                val document = Document()
                val ownerPassword = text.toByteArray()
                val reader = PdfReader(myPath, ownerPassword)
                val out = FileOutputStream(target)
                // Stays false until every page is written, and tells the finally block to discard
                // a partial file.
                var complete = false
                try {
                    val writer = PdfCopy(document, out)
                    document.open()
                    val totalPages = reader.numberOfPages
                    for (i in 1..totalPages) {
                        val page = writer.getImportedPage(reader, i)
                        writer.addPage(page)
                    }
                    document.close()
                    complete = true
                } finally {
                    // Wrapped in runCatching so an error while closing cannot replace the
                    // exception that caused the failure.
                    if (!complete) runCatching { document.close() }
                    out.close()
                    reader.close()
                    // Deleted only after the stream is closed, so no open handle remains on a
                    // removed file.
                    if (!complete) target.delete()
                }
            }
            // openFile reads the file that outputFileRef now holds.
            withContext(Dispatchers.Main) {
                openFile(resultRef, outputFileRef, context)
            }
        } catch (e: BadPasswordException) {
            // A wrong password dismisses the dialogs and shows the error as a toast.
            progressDialog.dismissDialogIfAttached()
            withContext(Dispatchers.Main) {
                resultRef.element.dismissDialogIfAttached()
                AppUtils.showCustomToast(activity, activity.getString(R.string.enter_password_valid_password), true)
            }
            e.printStackTrace()
        } catch (e: InvalidPdfException) {
            withContext(Dispatchers.Main) {
                ShowActivityToastSuspendAlt(activity, null).invokeSuspend(Unit)
            }
            e.printStackTrace()
        } catch (e: IOException) {
            // This branch shows the exception's message and leaves both dialogs as they are.
            e.printStackTrace()
            AppUtils.showCustomToast(activity, e.localizedMessage ?: e.toString(), true)
        } catch (e: Exception) {
            // This branch and the wrong-password branch dismiss progressDialog and hide the dialog held in resultRef.
            progressDialog.dismissDialogIfAttached()
            withContext(Dispatchers.Main) {
                resultRef.element.dismissDialogIfAttached()
            }
            e.printStackTrace()
        }
    }
}
