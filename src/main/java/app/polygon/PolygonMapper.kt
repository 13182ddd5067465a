package app.polygon

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.widget.ImageView
import com.telvofen.cropper.PolygonView

/**
 * Maps crop corners between bitmap pixels and the crop overlay: bitmap -> view through the image
 * view's matrix (or a centred fit when it has none), view -> bitmap through its inverse. Map keys are
 * the overlay's corners (0 top left, 1 top right, 2 bottom left, 3 bottom right); lists run around
 * the page (top left, top right, bottom right, bottom left).
 */
object PolygonMapper {

    /** The corners kept inside the bitmap. */
    fun normalizeQuad(bitmap: Bitmap, quad: List<PointF>): List<PointF> =
        quad.map { PointF(it.x.coerceIn(0f, bitmap.width.toFloat()), it.y.coerceIn(0f, bitmap.height.toFloat())) }

    /** Bitmap corners to view points for a bitmap drawn centred and fitted into a view of that size. */
    fun mapQuadToView(quad: List<PointF>, viewWidth: Int, viewHeight: Int, bitmapWidth: Int, bitmapHeight: Int, strokeWidth: Float): Map<Int, PointF> {
        if (quad.size != 4 || bitmapWidth <= 0 || bitmapHeight <= 0) return emptyMap()
        val scale = minOf(viewWidth.toFloat() / bitmapWidth, viewHeight.toFloat() / bitmapHeight)
        val dx = (viewWidth - bitmapWidth * scale) / 2f
        val dy = (viewHeight - bitmapHeight * scale) / 2f
        fun map(p: PointF) = PointF(p.x * scale + dx, p.y * scale + dy)
        return mapOf(0 to map(quad[0]), 1 to map(quad[1]), 2 to map(quad[3]), 3 to map(quad[2]))
    }

    /** One bitmap point through the image matrix, shifted by the view's padding. */
    fun transformPoint(matrix: Matrix, paddingLeft: Float, paddingTop: Float, strokeWidth: Float, x: Float, y: Float): PointF {
        val p = floatArrayOf(x, y)
        matrix.mapPoints(p)
        return PointF(p[0] + paddingLeft, p[1] + paddingTop)
    }

    fun clampCornerPoint(minX: Float, maxX: Float, minY: Float, maxY: Float, canvasMin: Float, stroke: Float, point: PointF): PointF =
        PointF(point.x.coerceIn(minX, maxOf(minX, maxX)), point.y.coerceIn(minY, maxOf(minY, maxY)))

    /** Image-view points to the overlay's own coordinates. */
    fun buildPolygonPoints(imageView: ImageView, polygonView: PolygonView, quad: Map<Int, PointF>): Map<Int, PointF> {
        val dx = (imageView.left - polygonView.left).toFloat()
        val dy = (imageView.top - polygonView.top).toFloat()
        return quad.mapValues { PointF(it.value.x + dx, it.value.y + dy) }
    }

    /** The overlay's points to image-view coordinates. */
    fun toViewPoints(polygonView: PolygonView, imageView: ImageView, points: Map<Int, PointF>): Map<Int, PointF> {
        val dx = (polygonView.left - imageView.left).toFloat()
        val dy = (polygonView.top - imageView.top).toFloat()
        return points.mapValues { PointF(it.value.x + dx, it.value.y + dy) }
    }

    /** View points back to bitmap pixels for a centred fit, around the page. */
    fun toImagePointsFallback(points: Map<Int, PointF>, viewWidth: Int, viewHeight: Int, bitmapWidth: Int, bitmapHeight: Int, offset: Float): List<PointF> {
        if (bitmapWidth <= 0 || bitmapHeight <= 0) return emptyList()
        val scale = minOf(viewWidth.toFloat() / bitmapWidth, viewHeight.toFloat() / bitmapHeight)
        val dx = (viewWidth - bitmapWidth * scale) / 2f
        val dy = (viewHeight - bitmapHeight * scale) / 2f
        return listOf(0, 1, 3, 2).mapNotNull { k ->
            points[k]?.let {
                PointF(((it.x - dx) / scale).coerceIn(0f, bitmapWidth.toFloat()), ((it.y - dy) / scale).coerceIn(0f, bitmapHeight.toFloat()))
            }
        }
    }

    fun minCropBound(size: Int): Float = 0f

    fun maxCropBound(size: Int): Float = size.toFloat()

    /** One view point back to bitmap pixels through the inverse image matrix, kept in the crop bounds. */
    fun mapToImagePoint(offset: Float, paddingLeft: Float, paddingTop: Float, inverse: Matrix, xMin: Float, xMax: Float, yMin: Float, yMax: Float, point: PointF): PointF {
        val p = floatArrayOf(point.x - paddingLeft, point.y - paddingTop)
        inverse.mapPoints(p)
        return PointF(p[0].coerceIn(xMin, xMax), p[1].coerceIn(yMin, yMax))
    }
}
