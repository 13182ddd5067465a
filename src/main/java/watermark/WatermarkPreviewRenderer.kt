package watermark

import android.graphics.Bitmap
import app.pdf2.PdfPageRenderer
import app.pdf2.WatermarkTileConfig
import app.watermark2.WatermarkPosition
import app.watermark2.WatermarkType
import app.watermark4.WatermarkParams
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.example.watermarkk.exceptions.InvalidPDFFileException
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Objects

internal class WatermarkPreviewRenderer(private val watermarker: WatermarkPreviewer, private val settings: WatermarkParams) {
    suspend fun render(): WatermarkTileConfig? {
        val settings = settings
        val wm = watermarker
        // 1. Render page 1 of the source PDF as the preview base.
        val pdfPageBitmap = wm.renderPreviewBitmap()

        // 2. Empty/blank watermark → no tile to draw at all. TEXT: nothing but
        //    whitespace. IMAGE: no bitmap picked yet.
        val isEmptyTile = when (settings.type) {
            WatermarkType.TEXT -> settings.text.isBlank()
            WatermarkType.IMAGE -> settings.imageBitmap == null
        }
        // Null tells the caller there is no tile to draw.
        return if (isEmptyTile) {
            null
        } else {
            // 3. Page size of the cached first page, in PDF points.
            val previewSource = wm.previewSource
                ?: throw IllegalStateException("Preview source not prepared.")
            // The cached single-page PDF is loaded here only to read its page size in points.
            val (pdfPageWidth, pdfPageHeight) = PDDocument.load(previewSource).use { doc ->
                val mediaBox = doc.getPage(0).mediaBox
                Pair(mediaBox.width, mediaBox.height)
            }

            // SCALE BRIDGE: preview bitmap width [px] / page width [PDF pts]
            val displayScale = (pdfPageBitmap.width / pdfPageWidth)
            // The slider is clamped to 0..100 and maps to 0..300, e.g. 40 gives 120. The floor of
            // 1 keeps later divisions off zero.
            val fontSize = (settings.sizeProgress.coerceIn(0, 100) * 3).toFloat().coerceAtLeast(1f)

            // 4. Render a single watermark tile to measure its intrinsic
            //    content bbox (tight-cropped).
            val executor = wm.executor
            Objects.requireNonNull(executor, "executor is required")
            val tileBytes = wm.renderPreviewBytes()
            // Only the load is wrapped, so rendering failures propagate as they are.
            val tileSession = try {
                PDSession(PDDocument.load(tileBytes), executor)
            } catch (e: IOException) {
                throw InvalidPDFFileException(e)
            }
            // Single tile: position is irrelevant here (tiling fills the page),
            // only the intrinsic content footprint is needed.
            val renderedBytes = wm.renderWatermarkBytes(tileSession, WatermarkParams.copyWithDefaults(settings, 0))

            // Tight-crop cropToContent measurements.
            val rawBitmap = PdfPageRenderer.renderPdfPage(pdfPageBitmap.width, pdfPageBitmap.height, renderedBytes)
            // The bounds start inverted so any visible pixel tightens them. If none is found, maxX
            // stays -1, below minX.
            var minX = rawBitmap.width
            var maxX = -1
            var minY = rawBitmap.height
            var maxY = -1

            for (y in 0 until rawBitmap.height) {
                for (x in 0 until rawBitmap.width) {
                    // The top ARGB byte is alpha, and any nonzero value counts as content,
                    // including faint edges.
                    val alpha = (rawBitmap.getPixel(x, y) ushr 24)
                    if (alpha != 0) {
                        if (x < minX) minX = x
                        if (x > maxX) maxX = x
                        if (y < minY) minY = y
                        if (y > maxY) maxY = y
                    }
                }
            }

            // A fully transparent render has no content box, so there is no tile.
            val bitmap: Bitmap? = if (maxX < minX || maxY < minY) {
                null
            } else {
                // The bounds are inclusive, hence the +1, e.g. minX 10 and maxX 19 give width 10.
                Bitmap.createBitmap(rawBitmap, minX, minY, maxX - minX + 1, maxY - minY + 1)
            }
            // createBitmap may return the source itself when the crop covers all of it, and then
            // it must not be recycled.
            if (bitmap !== rawBitmap) rawBitmap.recycle()

            if (bitmap == null) {
                null
            } else {
                val res: Pair<Float, Float>? = when (settings.type) {
                    WatermarkType.TEXT -> {
                        // Text size from the font's own metrics (units per 1000).
                        runCatching {
                            // A missing font resource or a font that fails to parse yields null,
                            // which drops the tile below.
                            // Without the family's font in res/font the stamp uses Helvetica, so
                            // its metrics are read.
                            val fontRes = wm.context.resources.getIdentifier(settings.font.fileName, "font", wm.context.packageName)
                            val bytes = if (fontRes != 0) wm.loadRawResource(fontRes) else null
                            PDDocument().use { scratchDoc ->
                                val font = bytes?.let { PDType0Font.load(scratchDoc, ByteArrayInputStream(it)) } ?: PDType1Font.HELVETICA
                                val textWidth = font.getStringWidth(settings.text)
                                val boxHeight = font.fontDescriptor.fontBoundingBox.height
                                // Fall back to 700 units when the font reports no usable height.
                                val cellHeight = if (boxHeight > 0f) boxHeight else 700f
                                // Glyph units are per 1000, then divided by 2.5, e.g. a width of
                                // 2500 units gives 1.0.
                                Pair(
                                    textWidth / 1000f / 2.5f,
                                    cellHeight / 1000f / 2.5f,
                                )
                            }
                        }.getOrNull()
                    }

                    // Dividing by displayScale converts pixels to points, e.g. 200 px at scale 2
                    // and size 50 gives 2.
                    WatermarkType.IMAGE -> {
                        // Cropped tile size relative to the page, per unit of watermark size.
                        Pair(
                            bitmap.width / displayScale / fontSize,
                            bitmap.height / displayScale / fontSize,
                        )
                    }
                }
                if (res == null) {
                    // No config takes ownership of the cropped bitmap here, so it is freed.
                    bitmap.recycle()
                    null
                } else {
                    // On success the cropped bitmap belongs to the returned config.
                    WatermarkTileConfig(bitmap, fontSize, pdfPageWidth, pdfPageHeight, displayScale, res.first, res.second)
                }
            }
        }
    }
}
