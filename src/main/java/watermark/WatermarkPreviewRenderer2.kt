/*
 * Produces a bitmap of the watermark alone, sized to match the preview bitmap. The preview PDF
 * bytes are loaded into a session, the watermark is written into it, and the resulting page is
 * rasterized at the preview's width and height so it can be overlaid on the preview.
 */
package watermark

import android.graphics.Bitmap
import com.example.watermarkk.exceptions.InvalidPDFFileException
import java.io.IOException
import java.util.Objects
import app.pdf2.PdfPageRenderer
import app.watermark4.WatermarkParams
import com.tom_roush.pdfbox.pdmodel.PDDocument

internal class WatermarkOverlayRenderer(
    private val helper: WatermarkPreviewer,
    private val request: WatermarkParams,
) {
    fun render(): Bitmap {
        val previewBitmap = helper.renderPreviewBitmap()
        // A text watermark without text or an image watermark without image leaves nothing to draw
        val isWatermarkEmpty = when (request.type.ordinal) {
            0 -> request.text.isBlank()
            1 -> request.imageBitmap == null
            else -> throw NoWhenBranchMatchedException()
        }
        return if (isWatermarkEmpty) {
            // An ARGB_8888 bitmap starts fully transparent, so an empty watermark overlays nothing
            // on the preview.
            Bitmap.createBitmap(
                previewBitmap.width,
                previewBitmap.height,
                Bitmap.Config.ARGB_8888
            )
        } else {
            val pdfBytes = helper.renderPreviewBytes()
            val executor = Objects.requireNonNull(helper.executor, "executor is required")
            // A load failure surfaces as InvalidPDFFileException, with the IOException as its
            // cause.
            val watermarkDocument = try {
                PDSession(PDDocument.load(pdfBytes), executor)
            } catch (e: IOException) {
                throw InvalidPDFFileException(e)
            }

            val watermarkBytes = helper.renderWatermarkBytes(
                watermarkDocument,
                WatermarkParams.copyWithDefaults(request, 1535)
            )

            PdfPageRenderer.renderPdfPage(
                previewBitmap.width,
                previewBitmap.height,
                watermarkBytes
            )
        }
    }
}
