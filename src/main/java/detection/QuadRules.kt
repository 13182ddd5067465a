package detection

import android.graphics.Bitmap
import android.graphics.PointF
import kotlin.math.abs

/**
 * True when the quad (four corners in walking order) covers at least a tenth of the bitmap, so a
 * speck that the detector mistook for a page is not used as one.
 */
fun Bitmap.isValidQuadArea(quad: List<PointF>): Boolean {
    if (quad.size != 4 || width <= 0 || height <= 0) return false
    var twiceArea = 0f
    for (i in quad.indices) {
        val p = quad[i]
        val q = quad[(i + 1) % quad.size]
        twiceArea += p.x * q.y - q.x * p.y
    }
    return abs(twiceArea) / 2f >= width.toFloat() * height * 0.1f
}

/**
 * True when every corner lies within 2% of the bitmap's size from one of its edges: the detector
 * then found the photo's own frame, not a page inside it.
 */
fun Bitmap.isQuadNearBorders(quad: List<PointF>): Boolean {
    val marginX = width * 0.02f
    val marginY = height * 0.02f
    return quad.all { p ->
        p.x <= marginX || p.x >= width - marginX || p.y <= marginY || p.y >= height - marginY
    }
}
