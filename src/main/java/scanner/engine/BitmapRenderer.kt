/*
 * Keeps reusable drawing state for scaling one bitmap onto another. drawScaled shares the canvas,
 * matrix and paint fields, while close recycles the bin's bitmaps and the two tracked bitmaps. The
 * SRC transfer mode makes drawn pixels, alpha included, replace the target's pixels instead of
 * blending with them.
 */
package scanner.engine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import java.io.Closeable
import java.util.ArrayList

class BitmapRenderer : Closeable {

    val canvas = Canvas()
    val matrix = Matrix()
    val paint = Paint().apply { isFilterBitmap = true; xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC) }

    var currentBitmap: Bitmap? = null
    var previousBitmap: Bitmap? = null
    val recycleBin = ArrayList<Bitmap>(2)

    companion object {
        /**
         * Returns [bitmap] if it is still usable at [width]x[height];
         * otherwise recycles it and allocates a new ARGB_8888 bitmap.
         */
        @JvmStatic
        fun ensureBitmap(bitmap: Bitmap?, width: Int, height: Int): Bitmap {
            if (bitmap == null || bitmap.isRecycled || bitmap.width != width || bitmap.height != height) {
                bitmap?.let { if (!it.isRecycled) it.recycle() }
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            }
            return bitmap
        }
    }

    fun drawScaled(source: Bitmap, target: Bitmap) {
        // The scale factors map source size to target size, so 100x50 drawn into 200x200 gives 2.0
        // and 4.0.
        matrix.setScale(target.width.toFloat() / source.width, target.height.toFloat() / source.height)
        canvas.setBitmap(target)
        canvas.setMatrix(matrix)
        canvas.drawBitmap(source, 0f, 0f, paint)
        // Detaching the target leaves the shared canvas holding no reference to it after the draw.
        canvas.setBitmap(null)
    }

    fun recycleAll() {
        recycleBin.forEach { if (!it.isRecycled) it.recycle() }
        recycleBin.clear()
    }

    override fun close() {
        recycleAll()
        // Already recycled bitmaps are skipped and both fields are cleared, so a second close does
        // nothing more.
        currentBitmap?.let { if (!it.isRecycled) it.recycle() }
        previousBitmap?.let { if (!it.isRecycled) it.recycle() }
        currentBitmap = null
        previousBitmap = null
    }
}
