/*
 * Draws a text or image watermark onto an ARGB_8888 mutable copy of a page bitmap and returns that
 * copy, leaving the source bitmap unchanged. renderWatermark turns the 0–100 progress values into
 * alpha, rotation and a size factor. It then either draws one item at the point from
 * computeAnchorOffset or repeats it across a grid for TILED. Empty params return the plain copy.
 */
package app.pdf3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import androidx.core.content.res.ResourcesCompat
import app.watermark2.WatermarkPosition
import app.watermark2.WatermarkType

object WatermarkRenderer {

    fun renderWatermark(context: Context, sourceBitmap: Bitmap, params: FilterWatermarkParams): Bitmap {
        val mutable = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true)
        if (params.isEmpty()) return mutable
        val canvas = Canvas(mutable)
        // Progress maps linearly to alpha 0..255 with integer division, e.g. 50 gives 127.
        val alpha = params.opacityProgress.coerceIn(0, 100) * 255 / 100
        // For example, 25 gives 90 degrees, and 100 gives 360, which looks the same as 0.
        val rotationDeg = (params.rotationProgress.coerceIn(0, 100) * 360 / 100).toFloat()
        // This equals sizeProgress/100, so 50 gives 0.5.
        val scaleFactor = params.sizeProgress.coerceIn(0, 100).toFloat() * 3f / 300f
        val shortSide = minOf(sourceBitmap.width, sourceBitmap.height).toFloat()

        when (params.type) {
            WatermarkType.TEXT -> {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
                // Looks up a system font family by the lowercased enum name and falls back to the
                // default typeface if creation throws or yields null.
                val tf = runCatching { Typeface.create(params.font.name.lowercase(), Typeface.NORMAL) }.getOrNull() ?: Typeface.DEFAULT
                paint.typeface = tf
                paint.color = params.colorInt
                paint.alpha = alpha
                // Text size scales with the shorter page side; e.g. a shortSide of 1000 at size 50
                // gives 150px, and it is never below 20px.
                paint.textSize = (shortSide * 0.3f * scaleFactor).coerceAtLeast(shortSide * 0.02f)
                val text = if (params.addTrademark) params.text + "\u00AE" else params.text
                val tw = paint.measureText(text)
                val fm = paint.fontMetrics
                val th = fm.descent - fm.ascent
                // This baseline shift puts the text's vertical center on y.
                val yAdj = -(fm.ascent + fm.descent) / 2f
                // In the grid, spacing is 1.5 item widths across and 2 item heights down. Both
                // loops run one item past the right and bottom edges, and each copy is rotated
                // about its own center.
                if (params.position == WatermarkPosition.TILED) {
                    val sx = (tw * 1.5f).coerceAtLeast(1f)
                    val sy = (th * 2f).coerceAtLeast(1f)
                    var y = sy / 2f
                    while (y < sourceBitmap.height + th) {
                        var x = sx / 2f
                        while (x < sourceBitmap.width + tw) {
                            canvas.save(); canvas.rotate(rotationDeg, x, y)
                            canvas.drawText(text, x - tw / 2f, y + yAdj, paint); canvas.restore(); x += sx
                        }
                        y += sy
                    }
                } else {
                    val (ax, ay) = computeAnchorOffset(sourceBitmap, params.position, tw, th, shortSide)
                    canvas.save(); canvas.rotate(rotationDeg, ax, ay)
                    canvas.drawText(text, ax - tw / 2f, ay + yAdj, paint); canvas.restore()
                }
            }
            WatermarkType.IMAGE -> {
                // Takes the path part of a parsed URI string; if parsing fails or gives no path,
                // the raw string is used as a file path.
                val path = params.imagePath?.let { raw -> runCatching { Uri.parse(raw) }.getOrNull()?.path ?: raw }
                if (path != null) {
                    var bitmap: Bitmap? = null
                    // This first pass reads only the dimensions; outWidth stays non-positive when
                    // the file cannot be decoded, so nothing is drawn.
                    val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeFile(path, opts)
                    if (opts.outWidth > 0) {
                        // Downsample until the decoded width is at most twice the page width
                        var inSample = 1
                        // For example, a 4000px image on a 1000px page stops at sample 2, since
                        // 2000 is not above 2000.
                        while (opts.outWidth / inSample > sourceBitmap.width * 2) inSample *= 2
                        val opts2 = BitmapFactory.Options().apply { inSampleSize = inSample }
                        bitmap = BitmapFactory.decodeFile(path, opts2)
                    }
                    bitmap?.let { wm ->
                        val scale = (sourceBitmap.width * 0.6f * scaleFactor).coerceAtLeast(sourceBitmap.width * 0.05f) / wm.width
                        val wmW = wm.width * scale; val wmH = wm.height * scale
                        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply { this.alpha = alpha }
                        // The helper takes canvas, rotation, size, bitmap and paint once, then is
                        // called with each center point.
                        val drawWm = DrawWatermarkAction(canvas, rotationDeg, wmW, wmH, scale, wm, paint)
                        if (params.position == WatermarkPosition.TILED) {
                            val sx = (wmW * 1.5f).coerceAtLeast(1f); val sy = (wmH * 2f).coerceAtLeast(1f)
                            var y = sy / 2f
                            while (y < sourceBitmap.height + wmH) {
                                var x = sx / 2f; while (x < sourceBitmap.width + wmW) { drawWm(x, y); x += sx }; y += sy
                            }
                        } else {
                            val (ax, ay) = computeAnchorOffset(sourceBitmap, params.position, wmW, wmH, shortSide)
                            drawWm(ax, ay)
                        }
                        // Only the decoded watermark bitmap is recycled here; the source and
                        // returned bitmaps are left alone.
                        if (!wm.isRecycled) wm.recycle()
                    }
                }
            }
        }
        return mutable
    }

    /**
     * Returns the center point for a single item, keeping edge positions a padding of 5% of the
     * shorter side away from the borders.
     */
    fun computeAnchorOffset(
        bm: Bitmap, position: WatermarkPosition, itemW: Float, itemH: Float, shortSide: Float
    ): Pair<Float, Float> {
        val w = bm.width.toFloat(); val h = bm.height.toFloat(); val pad = shortSide * 0.05f
        // For example, with width 1000, shortSide 800 and an item 200 wide, pad is 40, left is 140
        // and right is 860.
        val left = pad + itemW / 2f; val right = w - pad - itemW / 2f
        val top = pad + itemH / 2f; val bottom = h - pad - itemH / 2f
        return when (position) {
            WatermarkPosition.CENTER -> Pair(w / 2f, h / 2f)
            WatermarkPosition.TOP_LEFT -> Pair(left, top)
            WatermarkPosition.TOP_RIGHT -> Pair(right, top)
            WatermarkPosition.TOP_CENTER -> Pair(w / 2f, top)
            WatermarkPosition.BOTTOM_LEFT -> Pair(left, bottom)
            WatermarkPosition.BOTTOM_RIGHT -> Pair(right, bottom)
            WatermarkPosition.BOTTOM_CENTER -> Pair(w / 2f, bottom)
            // TILED is drawn by the grid loops in renderWatermark; here it gets the page center.
            WatermarkPosition.TILED -> Pair(w / 2f, h / 2f)
        }
    }
}
