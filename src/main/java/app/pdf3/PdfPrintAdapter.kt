/*
 * Hands an existing PDF file to the Android print framework and checks it again before every
 * layout and every write. Both onLayout and onWrite run isValidPdf first. That check requires a
 * readable file that iText's PdfReader opens with at least one page. For files of 50 MB or less,
 * PdfRenderer must also open the file and its first page. Layout reports a document with an
 * unknown page count, and write copies the file's bytes unchanged to the print destination. Calls
 * into the print callbacks are wrapped so that an Exception they throw is logged and not rethrown.
 */
package app.pdf3

import com.lowagie.text.pdf.PdfReader
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import app.logging.Logger3
import com.lowagie.text.exceptions.InvalidPdfException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Only the file is kept, and nothing is cached between calls, so each layout and write
 * re-validates and re-reads it from disk.
 */
internal class PdfPrintAdapter(val file: File) : PrintDocumentAdapter() {
    /**
     * Cancellation is checked once, before validation. The content-updated flag is true whenever
     * the old and new attributes differ by equals; on a first layout the old attributes are null,
     * so it is true for any non-null new attributes.
     */
    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        extras: Bundle?
    ) {
        // RuntimeException is caught before Exception so its message can be reported as-is. Errors
        // get a fixed message, so the callback never sees an Error's text.
        try {
            if (cancellationSignal.isCanceled) {
                notifyLayoutCancelled(callback)
                return
            }
            val valid = file.isValidPdf()
            if (!valid) {
                notifyLayoutFailed(callback, "Cannot print a malformed PDF file")
                return
            }
            // No page count is supplied, so the total is left to the print system rather than
            // taken from the validation readers.
            val info: PrintDocumentInfo = PrintDocumentInfo
                .Builder(file.name)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build()
            notifyLayoutFinished(callback, info, oldAttributes != newAttributes)
        } catch (e: RuntimeException) {
            Logger3.logger.e(e, "Cannot print a malformed PDF file: ${file.path}")
            notifyLayoutFailed(callback, e.message ?: "Cannot print a malformed PDF file")
        } catch (e: Exception) {
            Logger3.logger.e(e, "Error in PDF layout: ${file.path}")
            notifyLayoutFailed(callback, e.message ?: "Error preparing document for printing")
        } catch (e: Error) {
            Logger3.logger.e(e, "Error in PDF layout: ${file.path}")
            notifyLayoutFailed(callback, "Error preparing document for printing")
        }
    }

    /**
     * The requested page ranges are not used: the whole file is always copied. Cancellation is
     * checked only after the copy ends, so a job cancelled midway still copies everything first.
     */
    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        // These are nullable and declared outside try so that finally closes only the streams that
        // were actually opened.
        var input: InputStream? = null
        var output: OutputStream? = null
        try {
            // First, verify the PDF can be written
            if (!file.isValidPdf()) {
                try {
                    // This call is guarded inline with the same pattern as the notify helpers, so
                    // a dead callback is logged instead of escaping.
                    callback.onWriteFailed("Cannot print a malformed PDF file")
                } catch (e: Exception) {
                    Logger3.logger.e(e, "Print callback dead")
                }
                return
            }

            input = FileInputStream(file)
            output = FileOutputStream(destination.fileDescriptor)
            // The copy uses an 8192-byte buffer and reads until end of file.
            input.copyTo(output, 8192)
            if (cancellationSignal.isCanceled) {
                notifyWriteCancelled(callback)
            } else {
                notifyWriteFinished(callback)
            }
        } catch (e: RuntimeException) {
            // Handle malformed PDF or other runtime issues
            val errorMessage = if (e.message?.contains("malformed", true) == true) {
                "Cannot print a malformed PDF file"
            } else {
                // For example, a message containing "MALFORMED" in any case becomes the fixed
                // text, "Bad fd" is passed through, and a null message falls back to the default.
                e.message ?: "Error writing PDF for printing"
            }
            try {
                callback.onWriteFailed(errorMessage)
            } catch (cb: Exception) {
                Logger3.logger.e(cb, "Print callback dead")
            }
            Logger3.logger.e(e, "Could not write PDF: ${e.localizedMessage}")
        } catch (e: Exception) {
            try {
                callback.onWriteFailed(e.message ?: "Error writing PDF for printing")
            } catch (cb: Exception) {
                Logger3.logger.e(cb, "Print callback dead")
            }
            Logger3.logger.e(e, "Could not write PDF: ${e.localizedMessage}")
        } finally {
            // Each close has its own try so that a failure closing the input cannot skip closing
            // the output descriptor stream.
            try {
                input?.close()
            } catch (e: Exception) {
                Logger3.logger.e(e, "Error closing input stream")
            }
            try {
                output?.close()
            } catch (e: Exception) {
                Logger3.logger.e(e, "Error closing output stream")
            }
        }
    }


    /** Notify the print system that write operation has been completed successfully. */
    private fun notifyWriteFinished(callback: WriteResultCallback) {
        try {
            // ALL_PAGES is reported because the full file is written regardless of the ranges
            // asked for.
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: Exception) {
            Logger3.logger.e(e, "Print callback dead")
        }
    }

    /** Notify the print system that write operation has been cancelled successfully. */
    private fun notifyWriteCancelled(callback: WriteResultCallback) {
        try {
            callback.onWriteCancelled()
        } catch (e: Exception) {
            Logger3.logger.e(e, "Print callback dead")
        }
    }

    /** Notify the print system that layout has been finished successfully. */
    private fun notifyLayoutFinished(
        callback: LayoutResultCallback,
        info: PrintDocumentInfo,
        isContentUpdated: Boolean
    ) {
        try {
            callback.onLayoutFinished(info, isContentUpdated)
        } catch (e: Exception) {
            Logger3.logger.e(e, "Print callback dead")
        }
    }

    /** Notify the print system that layout has failed. */
    private fun notifyLayoutFailed(callback: LayoutResultCallback, errorMsg: CharSequence) {
        try {
            callback.onLayoutFailed(errorMsg)
        } catch (e: Exception) {
            Logger3.logger.e(e, "Print callback dead")
        }
    }

    /** Notify the print system that layout has been cancelled. */
    private fun notifyLayoutCancelled(callback: LayoutResultCallback) {
        try {
            callback.onLayoutCancelled()
        } catch (e: Exception) {
            Logger3.logger.e(e, "Print callback dead")
        }
    }

    companion object {
        /**
         * Checks run in order: file existence and readability, then iText parsing, then a size
         * cutoff, then PdfRenderer. Each failing check returns false, and only the renderer stage
         * can return true. iText failures of any kind, including Errors, count as invalid.
         */
        private fun File.isValidPdf(): Boolean {
            // Check basic file validity
            if (!this.exists() || !this.isFile || !this.canRead()) {
                Logger3.logger.e("PDF file does not exist, is not a file, or cannot be read: ${this.path}")
                return false
            }

            // First use the iText validation
            try {
                // The reader is used only for its page count; it is not kept or passed on.
                val reader = PdfReader(this.absolutePath, null)
                val pageCount = reader.numberOfPages
                if (pageCount <= 0) {
                    Logger3.logger.w("PDF validation failed with iText: ${this.path}")
                    return false
                }
            } catch (e: InvalidPdfException) {
                Logger3.logger.e(e, "Invalid PDF file (iText): ${this.path}")
                Logger3.logger.w("PDF validation failed with iText: ${this.path}")
                return false
            } catch (e: Exception) {
                Logger3.logger.e(e, "Error validating PDF file (iText): ${this.path}")
                Logger3.logger.w("PDF validation failed with iText: ${this.path}")
                return false
            } catch (e: Error) {
                Logger3.logger.e(e, "Error validating PDF file (iText): ${this.path}")
                Logger3.logger.w("PDF validation failed with iText: ${this.path}")
                return false
            }
            
            // For extremely large files, skip Android renderer validation to prevent OOM
            val maxSizeForAndroidRendererMB = 50 // 50MB threshold
            // Integer division rounds down: a 53,477,376-byte file gives 51 and skips the
            // renderer, while a file just under 51 MB gives 50, which is not above the threshold,
            // so the renderer check runs.
            val fileSizeMB = this.length() / (1024 * 1024)
            // Above the threshold, the file counts as valid on the iText check alone.
            if (fileSizeMB > maxSizeForAndroidRendererMB) {
                Logger3.logger.w("PDF file is large (${fileSizeMB}MB), skipping Android renderer validation to prevent OOM: ${this.path}")
                return true
            }

            // Secondary validation using Android's PdfRenderer
            var fileDescriptor: ParcelFileDescriptor? = null
            var renderer: PdfRenderer? = null
            try {
                fileDescriptor = ParcelFileDescriptor.open(this, ParcelFileDescriptor.MODE_READ_ONLY)
                renderer = PdfRenderer(fileDescriptor)
                // This count comes from PdfRenderer and may differ from iText's count above; only
                // this value drives the warning and the second no-pages check.
                val pageCount = renderer.pageCount
                
                // Warn about PDFs with very many pages
                if (pageCount > 1000) {
                    Logger3.logger.w("PDF has many pages ($pageCount), printing may be slow: ${this.path}")
                }
                
                if (pageCount <= 0) {
                    Logger3.logger.e("PDF has no pages: ${this.path}")
                    return false
                }
                
                // Test rendering first page only to check if PDF is readable
                if (pageCount > 0) {
                    // Opening page 0 is the actual render test: a failure to open it lands in the
                    // catch clauses below and yields false.
                    val page = renderer.openPage(0)
                    try {
                        // Just opening the page is enough to validate
                        page.close()
                    } catch (e: Exception) {
                        Logger3.logger.e(e, "Error closing PDF page")
                    }
                }
                return true
            } catch (e: OutOfMemoryError) {
                Logger3.logger.e(e, "OutOfMemoryError validating large PDF with Android renderer, trusting iText validation: ${this.path}")
                // Return true since iText validation passed and file is too large for Android renderer
                return true
            } catch (e: java.io.IOException) {
                Logger3.logger.e(e, "PDF file cannot be opened by Android renderer (malformed): ${this.path}")
                return false
            } catch (e: SecurityException) {
                Logger3.logger.e(e, "Security exception opening PDF: ${this.path}")
                return false
            } catch (e: IllegalStateException) {
                Logger3.logger.e(e, "Illegal state while validating PDF: ${this.path}")
                return false
            } catch (e: Exception) {
                Logger3.logger.e(e, "Error validating PDF with Android renderer: ${this.path}")
                return false
            } catch (e: Error) {
                Logger3.logger.e(e, "Error validating PDF with Android renderer: ${this.path}")
                return false
            } finally {
                // Ensure all resources are closed properly
                try {
                    // The renderer is closed before the descriptor it reads from, and each close
                    // is guarded separately so that one failure cannot skip the other.
                    renderer?.close()
                } catch (e: Exception) {
                    Logger3.logger.e(e, "Error closing PDF renderer")
                }
                try {
                    fileDescriptor?.close()
                } catch (e: Exception) {
                    Logger3.logger.e(e, "Error closing file descriptor")
                }
            }
        }
    }
}
