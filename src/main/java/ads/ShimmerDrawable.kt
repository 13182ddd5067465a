/*
 * Draws a tilted band of white gradient, centered vertically in the bounds and horizontally at
 * offsetX, and only while visible is set. onBoundsChange sizes the band from the bounds' height
 * and rebuilds the shader. ShimmerAnimatorListener changes offsetX and visible on each frame, and
 * mode picks the band's proportions, gradient and angle.
 */
package ads

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class ShimmerDrawable(val mode: Int) : Drawable() {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val rect = RectF()
    var width = 0f
    var offsetX = 0f
    var visible = false

    override fun draw(canvas: Canvas) {
        // Nothing is drawn before the first onBoundsChange, while width is still 0, or while the
        // band is hidden.
        if (!visible || width <= 0f) return
        val cy = bounds.exactCenterY()
        canvas.save()
        // rect is centered on the origin, so this puts the band's center at (offsetX, center y),
        // and the rotation turns the band about that point.
        canvas.translate(offsetX, cy)
        when (mode) {
            // canvas.rotate takes degrees, and positive angles turn clockwise.
            0 -> canvas.rotate(11.5f)
            else -> canvas.rotate(11.49f)
        }
        canvas.drawRect(rect, paint)
        // Restoring keeps the translate and rotate from affecting later drawing on the canvas.
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        // Reported as translucent because every gradient color has partial or zero alpha.
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        when (mode) {
            0 -> {
                // For a height of 40, width is 68 and h is 100, so rect is (-34, -50, 34, 50),
                // taller than the bounds.
                width = bounds.height() * 1.7f
                val h = bounds.height() * 2.5f
                rect.set(-width / 2f, -h / 2f, width / 2f, h / 2f)
                // The gradient runs across the rect from left to right. It fades white from alpha
                // 0 up to 0x66 and back, and CLAMP repeats the edge colors beyond the rect.
                paint.shader = LinearGradient(
                    rect.left, 0f, rect.right, 0f,
                    intArrayOf(0x00FFFFFF, 0x66FFFFFF, 0x66FFFFFF, 0x00FFFFFF),
                    floatArrayOf(0.002f, 0.353f, 0.494f, 0.853f),
                    Shader.TileMode.CLAMP
                )
            }
            else -> {
                // For a height of 40, width is 88 and h is 100.
                width = bounds.height() * 2.2f
                val h = bounds.height() * 2.5f
                rect.set(-width / 2f, -h / 2f, width / 2f, h / 2f)
                // The seven stops are symmetric about 0.5, where alpha peaks at 0x99. The toInt is
                // needed because 0x99FFFFFF exceeds Int.MAX_VALUE, so that literal is a Long.
                paint.shader = LinearGradient(
                    rect.left, 0f, rect.right, 0f,
                    intArrayOf(
                        0x00FFFFFF,
                        0x1AFFFFFF,
                        0x4DFFFFFF,
                        0x99FFFFFF.toInt(),
                        0x4DFFFFFF,
                        0x1AFFFFFF,
                        0x00FFFFFF
                    ),
                    floatArrayOf(0f, 0.28f, 0.42f, 0.5f, 0.58f, 0.72f, 1f),
                    Shader.TileMode.CLAMP
                )
            }
        }
    }
}
