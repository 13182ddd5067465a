/*
 * Tries to open a PDF path with Pdfium and reports a ViewerAction to the callback on the main
 * thread. The result is PASSWORD when a password is demanded and OTHER on other exceptions. It is
 * NORMAL after a successful open, after a skipped oversized file, or after an Error.
 */
package app.home

import android.content.Context
import android.os.ParcelFileDescriptor
import app.docs.util.getAvailableExternalStorageSize
import app.logging.Logger3 as Logger
import app.pdf3.ViewerAction
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfPasswordException
import com.shockwave.pdfium.PdfiumCore
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkPdfPassword(context: Context, str: String, block: suspend (ViewerAction) -> Unit) {
    var openPdf: PdfDocument? = null
    val pdfiumCore = PdfiumCore(context)
    val pdfModel = Ref.ObjectRef<ViewerAction>().apply { element = ViewerAction.NORMAL }
    try {
        val file = File(str)
        // Only files under half the reported free external storage are opened. For example,
        // 1,000,000 free allows files below 500,000.
        openPdf = if (file.length() < getAvailableExternalStorageSize(context) / 2) {
            val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            try {
                pdfiumCore.newDocument(fd)
            } catch (t: Throwable) {
                // If Pdfium rejects the descriptor, it is closed, ignoring close errors, before
                // the rethrow.
                runCatching { fd.close() }
                throw t
            }
        } else null
    } catch (e: IllegalStateException) {
        openPdf = null
        Logger.e(e)
        val textMessage = e.message
        // Case-sensitive match; a null message gives OTHER.
        pdfModel.element = if (textMessage != null && textMessage.contains("Password required", false)) ViewerAction.PASSWORD else ViewerAction.OTHER
    } catch (e2: Exception) {
        openPdf = null
        Logger.e(e2)
        pdfModel.element = if (e2 is PdfPasswordException) ViewerAction.PASSWORD else ViewerAction.OTHER
    } catch (error: Error) {
        openPdf = null
        val advanceLogger = Logger
        advanceLogger.e(error)
        if (error is OutOfMemoryError) {
            advanceLogger.log("dev_oom_PDF_open")
            advanceLogger.e("outOfMemoryError occurred while checking pdf file with openPdf instance in pdfium")
        }
        val pdfModel2 = ViewerAction.NORMAL
    }
    // Runs on every path, but openPdf is non-null only after a successful open.
    openPdf?.let { pdfiumCore.closeDocument(it) }
    withContext(Dispatchers.Main) { block(pdfModel.element) }
}
