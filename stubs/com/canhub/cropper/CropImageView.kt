package com.canhub.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * Stand-in for the Android-Image-Cropper library's CropImageView (no registry this build reaches
 * serves it): only the members the signature crop screen calls. It shows the image, keeps a crop
 * rectangle in image pixels (the whole image until moved), rotates in 90-degree steps, lets a drag
 * move the nearest corner of the rectangle, and cuts the rectangle out of the rotated image.
 */
class CropImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private var source: Bitmap? = null
    private var shown: Bitmap? = null
    private val crop = Rect()
    private val paint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 4f; color = Color.WHITE }

    init { scaleType = ScaleType.FIT_CENTER }

    var rotatedDegrees: Int = 0
        set(value) {
            field = ((value % 360) + 360) % 360
            source?.let { show(it) }
        }

    override fun setImageBitmap(bm: Bitmap?) {
        source = bm
        if (bm == null) { shown = null; super.setImageBitmap(null) } else show(bm)
    }

    private fun show(src: Bitmap) {
        val m = Matrix().apply { postRotate(rotatedDegrees.toFloat()) }
        val b = if (rotatedDegrees == 0) src else Bitmap.createBitmap(src, 0, 0, src.width, src.height, m, true)
        shown = b
        crop.set(0, 0, b.width, b.height)
        super.setImageBitmap(b)
    }

    fun setCropRect(rect: Rect) {
        val b = shown ?: return
        crop.set(rect)
        if (!crop.intersect(0, 0, b.width, b.height)) crop.set(0, 0, b.width, b.height)
        invalidate()
    }

    /** The crop rectangle cut from the (rotated) image, or null without an image. */
    fun getCroppedImage(): Bitmap? {
        val b = shown ?: return null
        if (crop.width() <= 0 || crop.height() <= 0) return null
        return Bitmap.createBitmap(b, crop.left, crop.top, crop.width(), crop.height())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (shown == null) return
        val r = RectF(crop)
        imageMatrix.mapRect(r)
        r.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        canvas.drawRect(r, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val b = shown ?: return false
        val inverse = Matrix()
        if (!imageMatrix.invert(inverse)) return false
        val p = floatArrayOf(event.x - paddingLeft, event.y - paddingTop)
        inverse.mapPoints(p)
        val x = p[0].toInt().coerceIn(0, b.width)
        val y = p[1].toInt().coerceIn(0, b.height)
        // The corner nearest the finger follows it; the rectangle keeps at least one pixel.
        if (x - crop.left < crop.right - x) crop.left = minOf(x, crop.right - 1) else crop.right = maxOf(x, crop.left + 1)
        if (y - crop.top < crop.bottom - y) crop.top = minOf(y, crop.bottom - 1) else crop.bottom = maxOf(y, crop.top + 1)
        invalidate()
        return true
    }
}
