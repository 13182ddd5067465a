/*
 * Renders page 0 of PDF bytes scaled to fit the requested box and returns a bitmap of exactly that
 * size.
 */
package app.pdf2

import android.graphics.Bitmap
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.ImageType
import com.tom_roush.pdfbox.rendering.PDFRenderer
import kotlin.math.min

object PdfPageRenderer {

    // Renders the first page scaled to fit the target size, then stretches it to the exact size.
    fun renderPdfPage(pageWidth: Int, pageHeight: Int, pdfBytes: ByteArray): Bitmap {
        val withDocument = PDDocument.load(pdfBytes).use { document ->
            val ratio = min(
                pageWidth.toFloat() / document.getPage(0).mediaBox.width,
                pageHeight.toFloat() / document.getPage(0).mediaBox.height
            )

            PDFRenderer(document).renderImage(0, ratio, ImageType.ARGB)
        }
        if (withDocument.width == pageWidth && withDocument.height == pageHeight) return withDocument
        val createScaledBitmap =
            Bitmap.createScaledBitmap(withDocument, pageWidth, pageHeight, true)
        // createScaledBitmap may hand back its input, so the source is recycled only when it is a
        // distinct bitmap, which keeps the returned one usable.
        if (createScaledBitmap != withDocument) withDocument.recycle()
        return createScaledBitmap
    }
}
