package com.syneza.cam.scanner.free.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The signature camera's overlay: it dims the preview outside [focusRect], the frame the signature
 * is to be held in (set by the camera screen's layout listener once the frame image is laid out).
 */
class SignatureFocusOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    val focusRect = RectF()

    private val dimPaint = Paint().apply { color = Color.argb(128, 0, 0, 0) }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (focusRect.isEmpty) return
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, w, focusRect.top, dimPaint)
        canvas.drawRect(0f, focusRect.bottom, w, h, dimPaint)
        canvas.drawRect(0f, focusRect.top, focusRect.left, focusRect.bottom, dimPaint)
        canvas.drawRect(focusRect.right, focusRect.top, w, focusRect.bottom, dimPaint)
    }
}
