/*
 * A view that records finger-drawn strokes, keeps them on undo and redo stacks, draws them and
 * exports them as a cropped bitmap. Touch events build a live path. When the finger lifts or the
 * gesture is cancelled, that path is saved as a stroke with the colour and width in use at that
 * moment. Undo and redo move strokes between the two lists and notify the host through
 * onContentChanged. onDraw and renderToBitmap share one Paint, which is reset for each stroke.
 */
package com.syneza.cam.scanner.free.activity.signature.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import drawing.Stroke

class SignatureDrawView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0) {

    /**
     * Finished strokes in drawing order; the last entry is the one undo removes.
     */
    val strokes = ArrayList<Stroke>()
    /**
     * Redo stack; any newly finished stroke empties it.
     */
    val undoneStrokes = ArrayList<Stroke>()
    /**
     * The stroke being drawn; it is null between gestures.
     */
    var currentPath: Path? = null
    private var strokeColor: Int = Color.BLACK
    /**
     * Colour and width only affect the live path and later strokes, because each finished stroke
     * stores its own copy of both values.
     */
    var currentStrokeWidth: Float = 8f
        private set

    var onContentChanged: (() -> Unit)? = null
    var onStrokeStart: (() -> Unit)? = null

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    fun setStrokeColor(color: Int) { strokeColor = color }
    fun setStrokeWidth(width: Float) { currentStrokeWidth = width }

    val hasContent: Boolean get() = strokes.isNotEmpty()
    /**
     * Same test as hasContent: a stroke can be undone whenever any stroke exists.
     */
    val canUndo: Boolean get() = strokes.isNotEmpty()
    val canRedo: Boolean get() = undoneStrokes.isNotEmpty()

    /** Undo the last stroke. */
    fun undo() {
        if (strokes.isEmpty()) return
        val last = strokes.removeAt(strokes.lastIndex)
        undoneStrokes.add(last)
        invalidate()
        onContentChanged?.invoke()
    }

    /** Redo the last undone stroke. */
    fun redo() {
        if (undoneStrokes.isEmpty()) return
        val last = undoneStrokes.removeAt(undoneStrokes.lastIndex)
        strokes.add(last)
        invalidate()
        onContentChanged?.invoke()
    }

    /**
     * Saved strokes are drawn first and the live path last, so the stroke in progress appears on
     * top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (s in strokes) {
            strokePaint.color = s.color
            strokePaint.strokeWidth = s.width
            canvas.drawPath(s.path, strokePaint)
        }
        currentPath?.let { p ->
            strokePaint.color = strokeColor
            strokePaint.strokeWidth = currentStrokeWidth
            canvas.drawPath(p, strokePaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            // A new DOWN replaces any unfinished path. A tap with no movement still saves a path
            // that holds only moveTo.
            MotionEvent.ACTION_DOWN -> {
                currentPath = Path().apply { moveTo(x, y) }
                // Prevent scrollable parents from intercepting the gesture
                parent?.requestDisallowInterceptTouchEvent(true)
                onStrokeStart?.invoke()
            }
            MotionEvent.ACTION_MOVE -> {
                currentPath?.lineTo(x, y)
            }
            // A cancelled gesture is saved like a normal lift. onContentChanged fires even if no
            // path was in progress.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                currentPath?.let {
                    strokes.add(Stroke(it, strokeColor, currentStrokeWidth))
                    undoneStrokes.clear() // New draw clears redo stack
                }
                currentPath = null
                onContentChanged?.invoke()
            }
            else -> return false
        }
        invalidate()
        return true
    }

    /**
     * Exports the signature as a bitmap with transparent background,
     * cropped to the signature bounds.
     */
    fun renderToBitmap(): Bitmap? {
        if (strokes.isEmpty()) return null
        // Compute bounds of all strokes
        val bounds = RectF()
        val tmpBounds = RectF()
        // The first stroke sets the starting box; each later stroke widens it to the union of both
        // boxes.
        for ((i, s) in strokes.withIndex()) {
            s.path.computeBounds(tmpBounds, true)
            if (i == 0) bounds.set(tmpBounds) else bounds.set(
                minOf(bounds.left, tmpBounds.left), minOf(bounds.top, tmpBounds.top),
                maxOf(bounds.right, tmpBounds.right), maxOf(bounds.bottom, tmpBounds.bottom)
            )
        }
        // Padding uses the widest stroke's width; path bounds cover only
        // geometry. E.g. bounds 100..300 with width 8 give pad 16, so x spans 84..316 and bw is
        // 232.
        val pad = strokes.maxOf { it.width } * 2
        // The padded box is clamped to the view, so the export never reaches past the view's
        // edges.
        val left = (bounds.left - pad).coerceAtLeast(0f)
        val top = (bounds.top - pad).coerceAtLeast(0f)
        val right = (bounds.right + pad).coerceAtMost(width.toFloat())
        val bottom = (bounds.bottom + pad).coerceAtMost(height.toFloat())

        // toInt drops the fraction, and the minimum of 1 keeps the size positive for createBitmap,
        // e.g. when clamping leaves no width.
        val bw = (right - left).toInt().coerceAtLeast(1)
        val bh = (bottom - top).toInt().coerceAtLeast(1)
        val bmp = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        // Translate so content starts at 0,0 (transparent background)
        c.translate(-left, -top)
        for (s in strokes) {
            strokePaint.color = s.color
            strokePaint.strokeWidth = s.width
            c.drawPath(s.path, strokePaint)
        }
        return bmp
    }
}
