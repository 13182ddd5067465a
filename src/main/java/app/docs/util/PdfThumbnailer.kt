/*
 * Renders the first page of the PDF at filePath into a JPEG thumbnail stored in an internal
 * thumbnail directory. generate tries Android's PdfRenderer first. When that leaves no thumbnail,
 * it falls back to PdfiumCore, but only if the file is smaller than half the reported available
 * storage. Both paths size the bitmap from the page dimensions with a bound of 400, paint it
 * white, render it and write a JPEG at quality 50, releasing bitmaps, pages, documents and
 * descriptors in finally blocks. Callers get the result as the returned File and, when that file
 * exists, through onSuccess with its path.
 */
package app.docs.util

import app.pdf3.computeScaledSize
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.core.graphics.createBitmap
import files.FileUtils
import app.logging.Logger3
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hm.admanagerx.logTester
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * onFailure is only invoked with true, when the PdfRenderer path throws an IOException; onSuccess
 * receives the thumbnail's path string.
 */
class PdfThumbnailer(
    private val scope: CoroutineScope,
    private val filePath: String,
    private val context: Context,
    private val onFailure: ((isFromPdfRendered : Boolean) -> Unit)?,
    private val onSuccess : (String) -> Unit
) {

    /**
     * Runs on the calling thread and returns the thumbnail, or null when neither renderer produced
     * one. An IOException in the first path reports onFailure but still lets the Pdfium fallback
     * run.
     */
    fun generate(): File? {

        // Render the first page with Android's PdfRenderer
        var thumb: File? = null
        var pfd: ParcelFileDescriptor? = null
        var renderer: PdfRenderer? = null
        val file = File(filePath)
        val fileName = FileUtils.getFileName(File(filePath))

        // Thumbnails for all PDFs share this directory, which is why name collisions are handled
        // below.
        val storageDir = context.getOrCreateInternalDir("all_pdf_thumbnail")

        try {
            pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(pfd)
            // A document with zero pages leaves thumb null, which sends control on to the Pdfium
            // fallback.
            if (renderer.pageCount > 0) {
                var bitmap: Bitmap? = null
                var page: PdfRenderer.Page? = null
                try{

                    page = renderer.openPage(0)
                    // The page's point dimensions and a bound of 400 go to computeScaledSize, and
                    // its results are converted with toInt to size the bitmap.
                    val (newWidth, newHeight) = computeScaledSize(
                        page.width, page.height, 400
                    )
                    bitmap =
                        createBitmap(newWidth.toInt(), newHeight.toInt(),
                            Bitmap.Config.ARGB_8888
                        )
                    val canvas = Canvas(bitmap)
                    // The white fill gives transparent PDF backgrounds an opaque base, since JPEG
                    // keeps no alpha.
                    canvas.drawColor(Color.WHITE)
                    canvas.drawBitmap(bitmap, 0f, 0f, null)
                    page.render(
                        bitmap,
                        null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                    )
                    // Closed early once rendering is done; the finally blocks close them again
                    // inside try, so an exception from a repeated close cannot escape generate.
                    page.close()
                    renderer.close()

                    val file = File(storageDir,fileName)
                    // If a thumbnail with this name already exists, a random UUID string is
                    // appended directly to the name, so a second PDF with the same name gets its
                    // own file instead of overwriting the first.
                    thumb = if (file.exists()) File(
                        storageDir,
                        "" + fileName + UUID.randomUUID()
                    ) else file

                    thumb.outputStream().use {
                        bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            50, it
                        )
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                    // A failure after thumb was assigned, such as a failed compress or write,
                    // deletes the partial file and clears thumb so the fallback can run.
                    thumb?.delete()
                    thumb = null
                } finally {
                    bitmap?.recycle()
                    try {
                        page?.close()
                    } catch (ignored: Throwable) {
                        Result.failure<Unit>(ignored)
                    }
                }
            }
            else {
                logTester("PageCount is 0")
            }
        }catch (e: IOException) {
            e.printStackTrace()
            onFailure?.invoke(true)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        } finally {
            try {
                renderer?.close()
            } catch (ignored: Throwable) {
                Result.failure<Unit>(ignored)
            }
            try {
                pfd?.close()
            } catch (ignored: Throwable) {
                Result.failure<Unit>(ignored)
            }
        }

        if (thumb == null) {
            // The fallback runs only when the file length is below half of what
            // getAvailableExternalStorageSize returns; if it returns 1000, a file of length 600 is
            // skipped while one of 400 proceeds.
            if (file.length() < getAvailableExternalStorageSize(context)/2) {

                // Fall back to PdfiumCore when PdfRenderer produced no thumbnail

                var pdfiumThumb: File?=null
                val pdfiumCore = PdfiumCore(context)

                var fd: ParcelFileDescriptor? = null
                var doc: PdfDocument? = null
                var bitmapForPdfium: Bitmap? = null
                try {
                    fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                    doc = pdfiumCore.newDocument(fd, null)
                    // Pdfium needs the page opened before getPageWidth, getPageHeight and
                    // renderPageBitmap can use it.
                    pdfiumCore.openPage(doc, 0) // open first page (index 0)

                    val (newWidth, newHeight) = computeScaledSize(
                        pdfiumCore.getPageWidth(doc, 0),
                        pdfiumCore.getPageHeight(doc, 0),
                        400
                    )

                    // createBitmap without a config yields ARGB_8888, the same format as the first
                    // path.
                    bitmapForPdfium = createBitmap(newWidth.toInt(), newHeight.toInt())

                    // Create a canvas and fill it with white
                    val canvas = Canvas(bitmapForPdfium)
                    canvas.drawColor(Color.WHITE)

                    // Render the PDF page onto the bitmap
                    canvas.drawBitmap(bitmapForPdfium, 0f, 0f, null)
                    // Draws page 0 from offset 0,0, stretched to the full bitmap size.
                    pdfiumCore.renderPageBitmap(doc, bitmapForPdfium,0, 0, 0, newWidth.toInt(),newHeight.toInt())

                    val file = File(storageDir,fileName)
                    pdfiumThumb = if (file.exists()) File(
                        storageDir,"" + fileName + UUID.randomUUID()) else file

                    pdfiumThumb.outputStream().use {
                        bitmapForPdfium.compress(Bitmap.CompressFormat.JPEG, 50, it)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                } catch (e: Error) {
                    e.printStackTrace()
                    // Only Errors, such as OutOfMemoryError, are sent to Crashlytics; ordinary
                    // exceptions are just printed.
                    FirebaseCrashlytics.getInstance().recordException(e)
                } finally {
                    bitmapForPdfium?.recycle()
                    doc?.let {
                        try {
                            pdfiumCore.closeDocument(it)
                        } catch (ignored: Throwable) {
                            Result.failure<Unit>(ignored)
                        }
                    }
                    fd?.let {
                        try {
                            it.close()
                        } catch (ignored: Throwable) {
                            Result.failure<Unit>(ignored)
                        }
                    }
                }
                // thumb takes whatever the fallback assigned, which stays null if it failed before
                // choosing a target file.
                thumb = pdfiumThumb
            }
            else {
                Logger3.logger.d("Insufficient storage space")
            }
        }

        // The exists check keeps onSuccess from receiving a path that was never written.
        if (thumb != null && thumb.exists()) {
            onSuccess(thumb.toString())
        }

        return thumb
    }
}
