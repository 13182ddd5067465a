// Stand-in for the in-house watermark library's PDF watermarker: stamps text or image watermarks
// on every page through pdfbox (size, colour, opacity, rotation, anchor or tiled).
package factory

import anchor.WatermarkAnchor
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDFont
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState
import com.tom_roush.pdfbox.util.Matrix
import style.RenderAttributes
import java.io.ByteArrayInputStream
import java.util.concurrent.Executor

class PdfWatermarkerFactory {
    fun create(executor: Executor) = PdfWatermarker(executor)
}

class PdfWatermarker(val executor: Executor) {

    fun apply(document: PDDocument, items: List<RenderAttributes>) {
        for (page in document.pages) {
            for (item in items) stamp(document, page, item)
        }
    }

    private fun stamp(document: PDDocument, page: PDPage, item: RenderAttributes) {
        val box = page.cropBox
        val text = if (item.addTrademark) item.text + "\u2122" else item.text
        val font: PDFont = item.fontData?.let { PDType0Font.load(document, ByteArrayInputStream(it)) }
            ?: if (item.bold) PDType1Font.HELVETICA_BOLD else PDType1Font.HELVETICA
        val image = item.image.orElse(null)?.let { LosslessFactory.createFromImage(document, it) }
        // Size is the font size in points; an image is as wide as its text would be tall times 4.
        val fontSize = item.size.coerceAtLeast(1).toFloat()
        val width: Float
        val height: Float
        if (image != null) {
            width = fontSize * 4f
            height = width * image.height / image.width
        } else {
            width = font.getStringWidth(text) / 1000f * fontSize
            height = font.fontDescriptor?.capHeight?.takeIf { it > 0f }?.let { it / 1000f * fontSize } ?: (fontSize * 0.7f)
        }
        val margin = 20f
        val centres = ArrayList<Pair<Float, Float>>()
        val left = box.lowerLeftX + margin + width / 2
        val right = box.upperRightX - margin - width / 2
        val midX = box.lowerLeftX + box.width / 2
        val top = box.upperRightY - margin - height / 2
        val bottom = box.lowerLeftY + margin + height / 2
        val midY = box.lowerLeftY + box.height / 2
        when (item.anchor) {
            WatermarkAnchor.CENTER -> centres.add(midX to midY)
            WatermarkAnchor.TOP_LEFT -> centres.add(left to top)
            WatermarkAnchor.TOP_RIGHT -> centres.add(right to top)
            WatermarkAnchor.TOP_CENTER -> centres.add(midX to top)
            WatermarkAnchor.BOTTOM_LEFT -> centres.add(left to bottom)
            WatermarkAnchor.BOTTOM_RIGHT -> centres.add(right to bottom)
            WatermarkAnchor.BOTTOM_CENTER -> centres.add(midX to bottom)
            WatermarkAnchor.TILED -> {
                val stepX = width + 50f
                val stepY = height + 50f
                var x = box.lowerLeftX
                while (x < box.upperRightX) {
                    var y = box.lowerLeftY
                    while (y < box.upperRightY) {
                        centres.add(x + width / 2 to y + height / 2)
                        y += stepY
                    }
                    x += stepX
                }
            }
        }
        PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true).use { stream ->
            val state = PDExtendedGraphicsState()
            state.nonStrokingAlphaConstant = item.opacity.coerceIn(0, 100) / 100f
            stream.setGraphicsStateParameters(state)
            val theta = Math.toRadians(item.rotation.toDouble())
            for ((cx, cy) in centres) {
                val matrix = Matrix.getRotateInstance(theta, cx, cy)
                matrix.concatenate(Matrix.getTranslateInstance(-width / 2, -height / 2))
                if (image != null) {
                    stream.saveGraphicsState()
                    stream.transform(matrix)
                    stream.drawImage(image, 0f, 0f, width, height)
                    stream.restoreGraphicsState()
                } else {
                    val color = item.colorInt
                    stream.beginText()
                    stream.setFont(font, fontSize)
                    stream.setNonStrokingColor(
                        (color shr 16 and 255) / 255f, (color shr 8 and 255) / 255f, (color and 255) / 255f
                    )
                    stream.setTextMatrix(matrix)
                    stream.showText(text)
                    stream.endText()
                }
            }
        }
    }
}
