package geometry

import android.graphics.Bitmap
import android.graphics.PointF

object PermissionUtils {
    /**
     * The detected corners, each kept inside the bitmap: the engine scales corners from its mask,
     * and a corner may land just past an edge.
     */
    fun refineQuad(bitmap: Bitmap, quad: List<PointF>): List<PointF> {
        val maxX = bitmap.width.toFloat()
        val maxY = bitmap.height.toFloat()
        return quad.map { PointF(it.x.coerceIn(0f, maxX), it.y.coerceIn(0f, maxY)) }
    }
}
