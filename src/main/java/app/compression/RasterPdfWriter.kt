package app.compression

import android.content.Context
import android.os.ParcelFileDescriptor
import android.util.Log
import com.itextpdf.text.Document
import com.itextpdf.text.Image
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfStream
import com.itextpdf.text.pdf.PdfWriter
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

/**
 * Rebuilds the document by rendering every page to a JPEG and drawing it into
 * a fresh iText [Document], each page sized like the source page. All text,
 * links and form fields are lost.
 */
class RasterPdfWriter(
    private val context: Context,
    private val inputFile: File,
    private val outputFile: File,
    private val dpi: Int,
    private val jpegQuality: Int,
    private val progressCallback: suspend (Int) -> Unit,
) {
    /**
     * Returns `true` when a non-empty output file was written, `false` when
     * the input has no pages, a page could not be rendered or any other error
     * occurred. Cancellation is rethrown.
     */
    suspend fun write(): Boolean {
        val core = PdfiumCore(context)
        var inputDocument: PdfDocument? = null
        var outputStream: FileOutputStream? = null
        var drawDocument: Document? = null
        try {
            val inputFd = ParcelFileDescriptor.open(inputFile, ParcelFileDescriptor.MODE_READ_ONLY)
            inputDocument = try {
                core.newDocument(inputFd, null)
            } catch (e: Throwable) {
                // No document owns the descriptor yet, so it is closed here.
                runCatching { inputFd.close() }
                throw e
            }
            val pageCount = core.getPageCount(inputDocument)
            // Returns before the output file is created, so an empty input leaves it untouched.
            if (pageCount <= 0) return false

            outputStream = FileOutputStream(outputFile)
            // A placeholder page size; every page is resized with
            // setPageSize() before any content is added.
            val draw = Document(Rectangle(595f, 842f), 0f, 0f, 0f, 0f).also {
                // Kept in a variable so the finally block can close it if a later step fails.
                drawDocument = it
            }
            val writer = PdfWriter.getInstance(draw, outputStream)
            writer.setFullCompression()
            writer.setCompressionLevel(PdfStream.BEST_COMPRESSION)
            draw.open()

            for (pageIndex in 0 until pageCount) {
                // Cancellation is checked between pages and rethrown below.
                coroutineContext.ensureActive()
                val pageImage = PdfCompressor.rasterizePage(core, inputDocument, pageIndex, dpi, jpegQuality)
                    ?: return false
                val pageRect = Rectangle(pageImage.width, pageImage.height)
                // The new size applies to the page begun by newPage(), so it must be set first.
                draw.setPageSize(pageRect)
                draw.newPage()
                val image = Image.getInstance(pageImage.bytes)
                image.setAbsolutePosition(0f, 0f)
                // Fill the whole page exactly.
                image.scaleAbsolute(pageImage.width, pageImage.height)
                draw.add(image)

                // Reports 0 to 100. Page 3 of 4 reports 75.
                progressCallback((pageIndex + 1) * 100 / pageCount)
            }

            // Closing flushes the PDF, so it must happen before the length check. Nulling the
            // variables keeps the finally block from closing them again.
            draw.close()
            drawDocument = null
            outputStream.close()
            outputStream = null
            // An empty output counts as failure.
            return outputFile.length() > 0
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any other failure is reported as a soft miss.
            Log.w(TAG, "rasterize: falling back to the image pass", e)
            return false
        } finally {
            runCatching { drawDocument?.close() }
            runCatching { outputStream?.close() }
            inputDocument?.let {
                runCatching { core.closeDocument(it) }
            }
        }
    }

    private companion object {
        /**
         * Same tag as PdfCompressor, so both classes log under one name.
         */
        const val TAG = "PdfCompressor"
    }
}
