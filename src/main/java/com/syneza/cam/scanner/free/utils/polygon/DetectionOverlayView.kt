/*
 * Draws a detected document outline as a closed four-corner polygon with a translucent fill and a
 * stroked border. setPoints stores copies of the corners under a lock on the point list, and
 * onDraw copies them out under the same lock. Every setter redraws through postInvalidate, which
 * may be called off the UI thread. setDrawBorderEnable gates drawing, and setState switches
 * between the default and active colors, which both the border and the fill follow.
 */
package com.syneza.cam.scanner.free.utils.polygon

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.syneza.cam.scanner.free.R

class DetectionOverlayView constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0) {

    private val defaultColor = ContextCompat.getColor(context, R.color.borderColor)
    private val activeColor = ContextCompat.getColor(context, R.color.borderColorActive)
    
    /**
     * Holds either no corners or exactly four, and also serves as the lock object for every access
     * to them.
     */
    private val points = ArrayList<Point>(4)
    private var drawBorderEnabled = false
    
    private val path = Path()
    private val strokePaint: Paint
    private val fillPaint: Paint
    
    /**
     * Starts as the default color, so the stroke paint built in init uses that color.
     */
    private var currentColor = defaultColor

    init {
        val strokeWidth = resources.getDimension(R.dimen.overlay_stroke_width)
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            color = currentColor
        }
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        val corners = synchronized(points) {
            // Because synchronized is inline, this return exits onDraw itself, and nothing is
            // drawn unless the border is enabled and four corners are stored.
            if (!drawBorderEnabled || points.size != 4) return
            points.toList()
        }
        
        path.reset()
        // Corners are joined in stored order, so they must arrive in order around the outline,
        // otherwise the shape crosses itself.
        path.moveTo(corners[0].x.toFloat(), corners[0].y.toFloat())
        path.lineTo(corners[1].x.toFloat(), corners[1].y.toFloat())
        path.lineTo(corners[2].x.toFloat(), corners[2].y.toFloat())
        path.lineTo(corners[3].x.toFloat(), corners[3].y.toFloat())
        path.close()

        // Translucent fill (alpha 30, about 12%) in the current color
        fillPaint.color = Color.argb(
            30,
            Color.red(currentColor),
            Color.green(currentColor),
            Color.blue(currentColor)
        )

        // The fill is drawn first and the stroke second, so the border stays fully visible on top
        // of the fill.
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, strokePaint)
    }

    /**
     * Toggle border visibility; disabling also clears the points
     */
    fun setDrawBorderEnable(enable: Boolean) {
        drawBorderEnabled = enable
        if (!enable) synchronized(points) { points.clear() }
        postInvalidate()
    }

    /**
     * Update the four corner points of the detected outline
     */
    fun setPoints(points: Array<Point?>) {
        synchronized(this.points) {
        this.points.clear()
        // Any array that is not exactly four non-null points leaves the list empty, which hides
        // the outline until valid corners arrive.
        if (points.size == 4 && points.none { it == null }) {
            points.forEach { point ->
                point?.let { 
                    // Store a copy of each point
                    this.points.add(Point(it.x, it.y))
                }
            }
        }
        }
        postInvalidate()
    }

    fun setState(isReady: Boolean) {
        val newColor = if (isReady) activeColor else defaultColor
        // Returning early on an unchanged color avoids a redraw for every repeated ready signal.
        if (newColor == currentColor) return
        currentColor = newColor
        strokePaint.color = currentColor
        postInvalidate()
    }
}
