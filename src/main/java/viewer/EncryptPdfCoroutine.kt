/*
 * Copies every page of the PDF at sourcePath into a same-named file under the internal
 * "Encrypted_Files" directory, opening the source reader with the given password bytes. The caller
 * learns the result only through outputFile.element. It is set to the target file, left in place
 * when that file already exists, and cleared on a bad password or on a failure while writing
 * pages. Whenever the reference is still non-null at the end, including after an exception the
 * inner handlers caught, the file is passed to PdfUtils2.updateFile with the activity's
 * fileSource.
 */
package viewer

import Dc.d_2
import Fc.I0_2
import Fc.N0_2
import Fc.b0_2
import app.docs.util.getOrCreateInternalDir
import app.docs.util.openCopyFile
import app.logging.Logger3 as AppLogger
import app.pdf3.PdfUtils2
import app.ui.AppUtils
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.lowagie.text.exceptions.BadPasswordException
import com.lowagie.text.exceptions.InvalidPdfException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EncryptPdfCoroutine(
    private val activity: InternalViewerActivity, private val sourcePath: String,
    private val outputFile: Ref.ObjectRef<File?>,
    private val password: String,
) {
    suspend fun run() {
        // The outer runCatching only sees what the inner handlers let through: Throwables that are
        // not Exceptions, or anything thrown inside a handler, such as a failing toast.
        runCatching {
            try {
                val encryptedDir = getOrCreateInternalDir(
                    activity, "Encrypted_Files"
                )

                // The output keeps the source's base name, e.g. "/x/report.pdf" becomes
                // "Encrypted_Files/<path hash>/report.pdf". Sources with the same base name each get an output
                // file.
                val outputFileName = File(sourcePath).nameWithoutExtension + ".pdf"

                // Create a file in the internal directory with the given name
                outputFile.element = openCopyFile(encryptedDir, sourcePath, outputFileName)
                // An existing output file is reused as is.
                if (outputFile.element?.exists() == false) {

                    val inputPdfPath = sourcePath
                    // toByteArray() encodes the password as UTF-8, so the reader receives those
                    // bytes, not the characters.
                    var reader = I0_2(
                        inputPdfPath,
                        password.toByteArray()
                    )

                    // Create a Document instance
                    val document = d_2()

                    // Creating the FileOutputStream creates or truncates the target file. This
                    // happens before the inner try, so a failure here or in the reader constructor
                    // skips the delete-and-clear cleanup.
                    val writer: b0_2 =
                        N0_2(
                            document, FileOutputStream(outputFile.element)
                        )

                    // A failure from opening the document onward deletes the partial file and
                    // clears the reference before rethrowing. The outer handlers then run with no
                    // output, and onSuccess skips updateFile.
                    try {
                        // Open the document
                        document.open()

                        // Loop through the pages of the original PDF and add them to the document
                        for (i in 1..reader.i.L()) {
                            val page = writer.x(reader, i)
                            writer.t(page)
                        }
                        // Close the document
                        document.close()
                    } catch (e: Exception) {
                        // Closing is wrapped so that a second failure here cannot replace the
                        // original exception that is rethrown below.
                        runCatching { document.close() }
                        outputFile.element?.delete()
                        outputFile.element = null
                        throw e
                    }
                } else {
                    // File already exists
                    AppLogger.logger.d("File already exist in internal")
                }
            } catch (e: BadPasswordException) {
                // Clearing the reference keeps onSuccess from registering a file. The user gets no
                // message on this path, only a stack trace.
                outputFile.element = null
                e.printStackTrace()
            } catch (e: InvalidPdfException) {
                // The toast touches UI, so it is switched to the main dispatcher; run itself may
                // be executing on a background one.
                withContext(Dispatchers.Main) {
                    ErrorToastCoroutine(activity).run()
                }
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    // Falls back to toString() when the exception has no message, so the toast
                    // never shows an empty or "null" text.
                    AppUtils.showCustomToast(
                        activity, e.message ?: e.toString(), true
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.onFailure {
            it.printStackTrace()
        }.onSuccess { _ ->
            outputFile.element?.let {
                PdfUtils2.updateFile(activity.fileSource, it)
            }
        }
    }
}
