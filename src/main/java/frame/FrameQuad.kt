package frame

import android.graphics.Bitmap
import android.graphics.PointF

/** The quad that the edge detector falls back to when it finds no document. */
object FrameQuad {
    /** The bitmap's own corners, clockwise from the top left. */
    fun fullFrame(bitmap: Bitmap): List<PointF> {
        val w = bitmap.width.toFloat()
        val h = bitmap.height.toFloat()
        return listOf(PointF(0f, 0f), PointF(w, 0f), PointF(w, h), PointF(0f, h))
    }
}
