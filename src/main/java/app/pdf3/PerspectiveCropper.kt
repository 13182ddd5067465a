package app.pdf3

import android.graphics.Bitmap
import android.graphics.PointF
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

/** Cuts a four-cornered page out of a photo and straightens it. */
object PerspectiveCropper {

    /** The corners of the whole bitmap, in the order top left, top right, bottom right, bottom left. */
    fun bitmapCornerPoints(bitmap: Bitmap): List<PointF> = listOf(
        PointF(0f, 0f),
        PointF(bitmap.width.toFloat(), 0f),
        PointF(bitmap.width.toFloat(), bitmap.height.toFloat()),
        PointF(0f, bitmap.height.toFloat())
    )

    /**
     * Maps the quad [corners] (top left, top right, bottom right, bottom left) of [source] onto an
     * upright rectangle as wide as the quad's longer horizontal side and as high as its longer
     * vertical side. Each output pixel takes the source pixel that the inverse homography points at.
     */
    fun perspectiveCorrect(source: Bitmap, corners: List<PointF>): Bitmap {
        require(corners.size == 4) { "Expected 4 corners" }
        val (tl, tr, br, bl) = corners
        val width = max(hypot(tr.x - tl.x, tr.y - tl.y), hypot(br.x - bl.x, br.y - bl.y)).roundToInt().coerceAtLeast(1)
        val height = max(hypot(bl.x - tl.x, bl.y - tl.y), hypot(br.x - tr.x, br.y - tr.y)).roundToInt().coerceAtLeast(1)
        // Homography from the unit square onto the quad (Heckbert's square-to-quad mapping).
        val dx1 = tr.x - br.x; val dx2 = bl.x - br.x; val dx3 = tl.x - tr.x + br.x - bl.x
        val dy1 = tr.y - br.y; val dy2 = bl.y - br.y; val dy3 = tl.y - tr.y + br.y - bl.y
        val det = dx1 * dy2 - dx2 * dy1
        val g = if (det == 0f) 0f else (dx3 * dy2 - dx2 * dy3) / det
        val h = if (det == 0f) 0f else (dx1 * dy3 - dx3 * dy1) / det
        val a = tr.x - tl.x + g * tr.x; val b = bl.x - tl.x + h * bl.x; val c = tl.x
        val d = tr.y - tl.y + g * tr.y; val e = bl.y - tl.y + h * bl.y; val f = tl.y
        val src = IntArray(source.width * source.height)
        source.getPixels(src, 0, source.width, 0, 0, source.width, source.height)
        val out = IntArray(width * height)
        for (y in 0 until height) {
            val v = (y + 0.5f) / height
            for (x in 0 until width) {
                val u = (x + 0.5f) / width
                val w = g * u + h * v + 1f
                val sx = ((a * u + b * v + c) / w).toInt().coerceIn(0, source.width - 1)
                val sy = ((d * u + e * v + f) / w).toInt().coerceIn(0, source.height - 1)
                out[y * width + x] = src[sy * source.width + sx]
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888)
    }
}
