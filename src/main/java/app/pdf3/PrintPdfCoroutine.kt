/*
 * Prints a PDF through the Android PrintManager after checking the file with isValidPdf, and
 * reports each failure on the UI thread. run checks the file, gets the print service from context,
 * wraps the file in PdfPrintAdapter and submits one job. An invalid file, a missing service, a
 * dead print service or any other throwable each logs a message and posts its own runnable and
 * code. Those failure runnables are posted through activity only when it is not destroyed. The
 * PrintManager failures are posted through context only when it is an Activity.
 */
package app.pdf3

import android.app.Activity
import android.content.Context
import android.os.DeadObjectException
import android.print.PrintAttributes
import android.print.PrintManager
import app.dispatch.PrintSkippedRunnable
import app.logging.Logger3
import app.ui.PrintFailedRunnable
import java.io.File

internal class PrintPdfTask(
    private val file: File,
    private val activity: Activity?,
    private val context: Context?
) {
    suspend fun run() {
        try {
            if (!isValidPdf(file)) {
                Logger3.logger.e("Cannot print: PDF file is malformed or invalid - ${file.path}")
                activity?.takeIf { !it.isDestroyed }?.let { it.runOnUiThread(PrintSkippedRunnable(it, 2)) }
                return
            }

            // The safe cast gives null when context is null or the service is not a PrintManager,
            // which leads to the branch that posts code 0.
            val manager = context?.getSystemService(Context.PRINT_SERVICE) as? PrintManager
            if (manager != null) {
                val adapter = PdfPrintAdapter(file)
                val attributes = PrintAttributes.Builder().build()
                try {
                    manager.print("Document", adapter, attributes)!!
                } catch (e: DeadObjectException) {
                    Logger3.logger.e(e, "Print service died - DeadObjectException")
                    if (context is Activity) {
                        context.runOnUiThread(PrintErrorRunnable(context, 1))
                    }
                    return
                }
            } else {
                Logger3.logger.e("PrintManager is not available")
                if (context is Activity) {
                    context.runOnUiThread(PrintErrorRunnable(context, 0))
                }
                return
            }
        } catch (e: DeadObjectException) {
            Logger3.logger.e(e, "Print service died during initialization")
            if (context is Activity) {
                context.runOnUiThread(PrintErrorRunnable(context, 2))
            }
        } catch (e: RuntimeException) {
            // A RuntimeException whose cause is a DeadObjectException is detected here, and the
            // result is passed to PrintFailedRunnable as a flag.
            val isDeadObjectException = e.cause is DeadObjectException
            Logger3.logger.e(e, "Cannot print PDF file: ${e.message}")
            activity?.takeIf { !it.isDestroyed }?.let { it.runOnUiThread(PrintFailedRunnable(2, it, isDeadObjectException)) }
        } catch (e: Exception) {
            Logger3.logger.e(e, "Error printing file")
            activity?.takeIf { !it.isDestroyed }?.let { it.runOnUiThread(PrintSkippedRunnable(it, 3)) }
        } catch (err: Error) {
            Logger3.logger.e(err, "Error printing file")
            activity?.takeIf { !it.isDestroyed }?.let { it.runOnUiThread(PrintSkippedRunnable(it, 4)) }
        }
    }
}
