/*
 * Copies bundled assets into the cache and burns signature overlays into output, either onto a
 * page bitmap or into a PDF file. Each overlay carries a page index and a frame normalised to the
 * page as fractions of width and height, which both save paths scale to pixels or PDF points.
 * Overlays with a bitmap are drawn as they are, while text and date overlays are first rasterised
 * by renderTextOverlayToBitmap at a fixed 3x scale with an auto-fitted font size and then placed
 * into the same frame. Both suspend functions switch dispatcher themselves, so callers can invoke
 * them from the main thread.
 */
package com.pelveno.multisignmodule.ui.signaturessdk

import androidx.core.content.res.ResourcesCompat

import dates.DateTextFormatter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.view.Gravity

import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PdfSaver {
    /**
     * Opens the named asset, writes it under the same name in the cache directory (overwriting any
     * earlier copy) and returns that file. Any failure, such as a missing asset or an I/O error,
     * is printed and yields null.
     */
    fun copyAssetToFile(context: Context, assetName: String): File? {
        return try {
            context.assets.open(assetName).use { input ->
                val file = File(context.cacheDir, assetName)
                FileOutputStream(file).use { output -> input.copyTo(output) }
                file
            }
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
    }

    /**
     * Returns a mutable ARGB_8888 copy of the base bitmap with the overlays painted on it, leaving
     * the input bitmap untouched. It runs on the Default dispatcher because drawing and text
     * fitting are CPU work.
     */
    suspend fun flattenSignaturesOntoBitmap(
        context: Context,
        baseBitmap: Bitmap,
        overlays: List<SignatureOverlay>,
    ): Bitmap = withContext(Dispatchers.Default) {
        val result = baseBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        // Bitmap filtering smooths overlays that are scaled into their frames, including the 3x
        // text bitmaps that are downscaled here.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // Only overlays on page 0 are applied, since the base bitmap is treated as a single page.
        // A bitmap takes precedence over text or date content, and a text or date field with null
        // or empty content draws nothing.
        overlays.forEach { overlay ->
            if (overlay.pageIndex != 0) return@forEach
            // Normalised values map straight to pixels: normX 0.25 on a 1000px-wide bitmap gives
            // left 250.
            val left = overlay.normX * result.width
            val top = overlay.normY * result.height
            val w = overlay.normWidth * result.width
            val h = overlay.normHeight * result.height
            val dst = RectF(left, top, left + w, top + h)
            val bmp = overlay.bitmap
            if (bmp != null) {
                canvas.drawBitmap(bmp, null, dst, paint)
            } else if (overlay.fieldType == FieldType.TEXT && !overlay.textContent.isNullOrEmpty()) {
                // The temporary text bitmap is recycled right after drawing, since only the pixels
                // copied onto the canvas are kept.
                renderTextOverlayToBitmap(context, overlay, w, h, isDate = false)?.let { tb ->
                    canvas.drawBitmap(tb, null, dst, paint); tb.recycle()
                }
            } else if (overlay.fieldType == FieldType.DATE && !overlay.dateText.isNullOrEmpty()) {
                renderTextOverlayToBitmap(context, overlay, w, h, isDate = true)?.let { tb ->
                    canvas.drawBitmap(tb, null, dst, paint); tb.recycle()
                }
            }
        }
        result
    }

    /**
     * Renders a date or text overlay into a bitmap three times the display size, with the
     * text on one line at the largest font size that fits inside the padded frame.
     */
    private fun renderTextOverlayToBitmap(
        context: Context,
        overlay: SignatureOverlay,
        displayWidth: Float,
        displayHeight: Float,
        isDate: Boolean,
    ): Bitmap? {
        val rawText = when {
            // A missing string returns null. Both callers check the field before calling, so this
            // acts as a guard.
            isDate -> overlay.dateText ?: return null
            else   -> overlay.textContent ?: return null
        }

        // Dates are reformatted when the overlay has a format. An empty formatter result falls
        // back to the raw date text.
        val text = if (isDate) {
            overlay.dateFormat?.let { format ->
                DateTextFormatter.format(rawText, format).takeIf { it.isNotEmpty() }
            } ?: rawText
        } else {
            rawText
        }
        if (text.isEmpty()) return null

        // Rendering at three times the frame size keeps glyphs sharp once the bitmap is scaled
        // down into the frame: a 100x20 frame becomes a 300x60 bitmap. coerceAtLeast(1) stops
        // createBitmap from getting a zero size for tiny frames.
        val scale = 3f
        val w = (displayWidth * scale).toInt().coerceAtLeast(1)
        val h = (displayHeight * scale).toInt().coerceAtLeast(1)

        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Inner padding, scaled like the bitmap.
        val padPx = scale * 8

        // --- resolve typeface (falls back to the default font resource) ---
        val baseTf = ResourcesCompat.getFont(context, overlay.textFontResId ?: 2131296256)
            ?: return null
        // Setting both flags selects BOLD_ITALIC. If the font lookup above returns null, rendering
        // stops and returns null.
        val typeface = when {
            overlay.isBold && overlay.isItalic -> Typeface.create(baseTf, Typeface.BOLD_ITALIC)
            overlay.isBold   -> Typeface.create(baseTf, Typeface.BOLD)
            overlay.isItalic -> Typeface.create(baseTf, Typeface.ITALIC)
            else             -> baseTf
        }

        val seedColor = overlay.textColor ?: Color.BLACK

        // The padding is subtracted once from each dimension, so with a 300x60 bitmap and padPx 24
        // the text must fit in 276x36.
        val contentW = (w.toFloat() - padPx).coerceAtLeast(1f)
        val contentH = (h.toFloat() - padPx).coerceAtLeast(1f)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.typeface = typeface
            this.color = seedColor
            isSubpixelText = true
        }
        val bounds = Rect()

        // Sets the paint to the given size and refreshes bounds as a side effect. Width is checked
        // against the advance from measureText and height against the ink bounds, so descenders
        // count but line spacing does not.
        fun fitsAt(size: Float): Boolean {
            paint.textSize = size
            paint.getTextBounds(text, 0, text.length, bounds)
            return paint.measureText(text) <= contentW && bounds.height() <= contentH
        }

        // Binary search for the largest font size that fits, starting from 4px.
        var fontPx = 4f
        // If even 4px does not fit, the size stays at 4px and the text may overflow. Otherwise hi
        // starts at contentH and 12 halvings narrow the gap to about contentH/4096, which is under
        // 0.01px for contentH 36.
        if (fitsAt(fontPx)) {
            var hi = contentH
            repeat(12) {
                val mid = (fontPx + hi) / 2f
                if (fitsAt(mid)) fontPx = mid else hi = mid
            }
        }
        // Re-applies the chosen size, because the last probe may have been a rejected larger mid
        // that left paint and bounds at the wrong size.
        fitsAt(fontPx)

        // Horizontal position from the overlay's gravity.
        val textWidth = paint.measureText(text)
        // Centred text is centred on the full bitmap width. Right alignment keeps padPx from the
        // right edge, and any other gravity, including LEFT and START, starts at padPx.
        val startX = when (overlay.textAlignment) {
            Gravity.CENTER_HORIZONTAL, Gravity.CENTER ->
                (w - textWidth) / 2f
            Gravity.RIGHT,
            Gravity.END ->
                w - textWidth - padPx
            else -> padPx
        }

        // Vertically centre the ink bounds of the text.
        val baseline = bounds.height() / 2f + h / 2f - bounds.bottom

        // The baseline puts the ink midpoint at h/2. With bounds top -30, bottom 6 and h 60, the
        // baseline is 18 + 30 - 6 = 42 and the ink spans 12 to 48.
        canvas.drawText(text, startX, baseline, paint)
        return bitmap
    }

    /**
     * Loads inputFile fully into memory, draws each overlay onto its page and writes the result to
     * outputFile on the IO dispatcher. It returns true on success and false after printing any
     * exception. Overlays with an out-of-range page index are skipped and do not fail the save.
     */
    suspend fun savePdfWithSignatures(
        context: Context,
        inputFile: File,
        outputFile: File,
        overlays: List<SignatureOverlay>,
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            PDDocument.load(inputFile, MemoryUsageSetting.setupMainMemoryOnly())
                .use { doc ->
                    overlays.forEach { overlay ->
                        if (overlay.pageIndex !in 0 until doc.numberOfPages) return@forEach

                        // Frames are scaled against the media box, so they map onto the full page
                        // rectangle.
                        val page = doc.getPage(overlay.pageIndex)
                        val pageSize = page.mediaBox
                        val pageWidth = pageSize.width
                        val pageHeight = pageSize.height

                        val w = overlay.normWidth * pageWidth
                        val h = overlay.normHeight * pageHeight
                        val x = overlay.normX * pageWidth
                        // PDF space has its origin at the bottom left, so the top edge is flipped
                        // and the height subtracted. For pageHeight 792, normY 0.1 and normHeight
                        // 0.05, h is 39.6 and y is 792 - 79.2 - 39.6 = 673.2.
                        val y = pageHeight - (overlay.normY * pageHeight) - h

                        // Append mode adds to the page's existing content with compression off.
                        // resetContext wraps the earlier content in a saved graphics state, so its
                        // transforms do not shift the overlay. Each overlay opens and closes its
                        // own stream.
                        PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, false, true).use { editor ->
                            when {
                                // Signature bitmaps are encoded losslessly as PNG and embedded as
                                // image objects named by the overlay id. An empty encoding draws
                                // nothing.
                                overlay.bitmap != null -> {
                                    val stream = ByteArrayOutputStream()
                                    overlay.bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, stream)
                                    val bytes = stream.toByteArray()
                                    if (bytes.isNotEmpty()) {
                                        val img = PDImageXObject.createFromByteArray(
                                            doc,
                                            bytes,
                                            overlay.id
                                        )
                                        editor.drawImage(img, x, y, w, h)
                                    }
                                }

                                overlay.fieldType == FieldType.TEXT && !overlay.textContent.isNullOrEmpty() -> {
                                    // Text is rasterised at 3x the frame size in points and drawn
                                    // back into the frame, so it ends up as an image and not as
                                    // selectable text. The bitmap is recycled in finally even if
                                    // embedding throws.
                                    val bmp = renderTextOverlayToBitmap(
                                        context,
                                        overlay,
                                        w,
                                        h,
                                        isDate = false
                                    )
                                    if (bmp != null) {
                                        try {
                                            val stream = ByteArrayOutputStream()
                                            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
                                            val bytes = stream.toByteArray()
                                            if (bytes.isNotEmpty()) {
                                                val img = PDImageXObject.createFromByteArray(
                                                    doc,
                                                    bytes,
                                                    overlay.id
                                                )
                                                editor.drawImage(img, x, y, w, h)
                                            }
                                        } finally {
                                            bmp.recycle()
                                        }
                                    }
                                }

                                // Follows the same steps as the text branch, except that the date
                                // string is formatted first.
                                overlay.fieldType == FieldType.DATE && !overlay.dateText.isNullOrEmpty() -> {
                                    val bmp = renderTextOverlayToBitmap(
                                        context,
                                        overlay,
                                        w,
                                        h,
                                        isDate = true
                                    )
                                    if (bmp != null) {
                                        try {
                                            val stream = ByteArrayOutputStream()
                                            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
                                            val bytes = stream.toByteArray()
                                            if (bytes.isNotEmpty()) {
                                                val img = PDImageXObject.createFromByteArray(
                                                    doc,
                                                    bytes,
                                                    overlay.id
                                                )
                                                editor.drawImage(img, x, y, w, h)
                                            }
                                        } finally {
                                            bmp.recycle()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Saving happens inside use, before the document is closed.
                    doc.save(BufferedOutputStream(FileOutputStream(outputFile)))
                }
            true
        } catch (e: Exception) {
            e.printStackTrace(); false
        }
    }
}
