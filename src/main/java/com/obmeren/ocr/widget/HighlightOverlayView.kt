package com.obmeren.ocr.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Dims the screen except for a rounded hole around one target view (a tutorial's highlight). The
 * hole follows the target's window position, grown by the padding on each side.
 */
class HighlightOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var highlightEnabled = false
    private var target: View? = null
    private var padding = 0f
    private var cornerRadius = 0f
    private val highlightRect = RectF()
    private val dimPaint = Paint().apply { color = 0xB3000000.toInt() }
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    init {
        // CLEAR only cuts the hole on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /** Highlights [view]; a null [cornerRadius] rounds the hole by the padding. */
    fun attachToView(view: View, padding: Float, cornerRadius: Float?) {
        target = view
        this.padding = padding
        this.cornerRadius = cornerRadius ?: padding
        highlightEnabled = true
        updateHighlightRect()
    }

    fun updateHighlightRect() {
        val view = target ?: return
        val targetLocation = IntArray(2)
        val ownLocation = IntArray(2)
        view.getLocationInWindow(targetLocation)
        getLocationInWindow(ownLocation)
        val left = (targetLocation[0] - ownLocation[0]).toFloat()
        val top = (targetLocation[1] - ownLocation[1]).toFloat()
        highlightRect.set(left - padding, top - padding, left + view.width + padding, top + view.height + padding)
        invalidate()
    }

    fun clearHighlight() {
        highlightEnabled = false
        target = null
        highlightRect.setEmpty()
        invalidate()
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dimPaint)
        if (highlightEnabled && !highlightRect.isEmpty) {
            canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, clearPaint)
        }
    }

    companion object {
        @JvmStatic
        fun isViewAttached(view: View): Boolean = view.isAttachedToWindow
    }
}
