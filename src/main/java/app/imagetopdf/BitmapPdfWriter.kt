/*
 * Turns one loaded bitmap into one centered PDF page, then asks the activity to handle the next
 * image, so pages are added through a chain of callbacks rather than a loop. The bitmap is
 * compressed to JPEG, and readImage picks an OpenPDF image class from its leading bytes. The image
 * is then scaled, centered and added to the shared Document before the progress text is updated.
 * The Document, image list, quality, page size and output file are passed on unchanged to
 * addPageToPdf.
 */
package app.imagetopdf

import android.graphics.Bitmap
import android.net.Uri
import android.widget.TextView
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.hm.admanagerx.logTester
import com.lowagie.text.Document
import com.lowagie.text.ExceptionConverter
import com.lowagie.text.Image
import com.lowagie.text.ImgWMF
import com.lowagie.text.Jpeg
import com.lowagie.text.Jpeg2000
import com.lowagie.text.Rectangle
import com.lowagie.text.error_messages.MessageLocalization
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * pageIndex is the zero-based position of the image this callback handles.
 */
class BitmapPdfWriter(
    private val pageIndex: Int,
    private val pageCount: Int,
    private val activity: SelectedImagesActivity,
    private val document: Document,
    private val images: List<Uri>,
    private val quality: Int,
    private val progressView: TextView,
    private val pageSize: Rectangle,
    private val outputFile: File
) : Function1<Bitmap?, Unit> {

    override fun invoke(bitmap: Bitmap?) {
        // A null bitmap adds no page, but the progress update and the call for the next index
        // still run, so the chain goes on.
        if (bitmap != null) {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // If compression writes nothing, readImage gets an empty array and ends in its final
            // IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
            val pi = readImage(byteArrayOutputStream.toByteArray())
            val pageWidth: Float = document.pageSize.width
            val pageHeight: Float = document.pageSize.height
            pi.alignment = 9
            pi.scaleToFit(pageWidth, pageHeight)
            // Centering uses the pageSize parameter: on a 595 by 842 page, an image scaled to 595
            // by 400 lands at x 0, y 221.
            val pageAbsoluteXValue = (pageSize.width - pi.scaledWidth) / 2
            val pageAbsoluteYValue = (pageSize.height - pi.scaledHeight) / 2
            pi.setAbsolutePosition(pageAbsoluteXValue, pageAbsoluteYValue)
            logTester("Document => Adding page...")
            document.add(pi)
        }
        val progressText = "(" + (pageIndex + 1) + " / " + pageCount + ")"
        // TextView changes must run on the main thread, so the text update is posted there.
        activity.runOnUiThread {
            progressView.text = progressText
        }
        // This starts work on the next image, so it must follow document.add; this callback never
        // compares pageIndex with pageCount itself.
        activity.addPageToPdf(
            document,
            images,
            pageIndex + 1,
            quality,
            pageCount,
            progressView,
            pageSize,
            outputFile
        )
    }

    // Picks the image type from the leading bytes of the data
    private fun readImage(bytes: ByteArray): Image {
        // Only the leading bytes are read, and read gives -1 past the end, so empty input matches
        // no branch and reaches the IOException at the end.
        val imageInput = ByteArrayInputStream(bytes)
        val h1 = imageInput.read()
        val h2 = imageInput.read()
        val h3 = imageInput.read()
        val h4 = imageInput.read()
        imageInput.close()

        if (h1 == 'G'.code && h2 == 'I'.code && h3 == 'F'.code) {
            return try {
                ByteArrayInputStream(bytes).use { Image.getInstance(it.readBytes()) }
            } catch (e: Exception) {
                throw ExceptionConverter(e)
            }
        }

        // Because invoke always compresses to JPEG, this is the branch normally taken.
        if (h1 == 0xFF && h2 == 0xD8) {
            return try {
                Jpeg(bytes)
            } catch (e: Exception) {
                throw ExceptionConverter(e)
            }
        }

        if (h1 == 0 && h2 == 0 && h3 == 0 && h4 == 0xC) {
            return try {
                Jpeg2000(bytes)
            } catch (e: Exception) {
                throw ExceptionConverter(e)
            }
        }

        if (h1 == 0xFF && h2 == 0x4F && h3 == 0xFF && h4 == 0x51) {
            return try {
                Jpeg2000(bytes)
            } catch (e: Exception) {
                throw ExceptionConverter(e)
            }
        }

        val signature = Image.PNGID
        if (h1 == signature[0] && h2 == signature[1] && h3 == signature[2] && h4 == signature[3]) {
            return try {
                ByteArrayInputStream(bytes).use { Image.getInstance(it.readBytes()) }
            } catch (e: Exception) {
                throw ExceptionConverter(e)
            }
        }

        if (h1 == 0xD7 && h2 == 0xCD) {
            return ImgWMF(bytes)
        }

        if (h1 == 'B'.code && h2 == 'M'.code) {
            return try {
                ByteArrayInputStream(bytes).use { Image.getInstance(it.readBytes()) }
            } catch (e: Exception) {
                throw ExceptionConverter(e)
            }
        }

        if ((h1 == 0x4D && h2 == 0x4D && h3 == 0x00 && h4 == 0x2A) ||
            (h1 == 0x49 && h2 == 0x49 && h3 == 0x2A && h4 == 0x00)) {
            return try {
                ByteArrayInputStream(bytes).use { Image.getInstance(it.readBytes()) }
            } catch (e: Exception) {
                throw ExceptionConverter(e)
            }
        }

        if (h1 == 0x97 && h2 == 'J'.code && h3 == 'B'.code && h4 == '2'.code) {
            ByteArrayInputStream(bytes).use { jbig2Input ->
                jbig2Input.skip(4)
                val h5 = jbig2Input.read()
                val h6 = jbig2Input.read()
                val h7 = jbig2Input.read()
                val h8 = jbig2Input.read()
                if (h5 == 0x0D && h6 == 0x0A && h7 == 0x1A && h8 == 0x0A) {
                    throw IOException(MessageLocalization.getComposedMessage("the.byte.array.is.not.a.recognized.imageformat"))
                }
            }
        }

        throw IOException(MessageLocalization.getComposedMessage("the.byte.array.is.not.a.recognized.imageformat"))
    }
}
