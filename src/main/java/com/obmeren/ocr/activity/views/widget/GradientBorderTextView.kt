/*
 * TextView that draws a rounded-rectangle fill and a gradient border behind its text, and can
 * paint the text itself with a horizontal gradient. Colours, stroke width and radius are read from
 * styled attributes once in init. The border shader is rebuilt in onSizeChanged from the view
 * size, and the text shader in onLayout from the measured text width. onDraw only uses those
 * prepared paints, and the setters update both the field and the paint before invalidating.
 */
package com.obmeren.ocr.activity.views.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.obmeren.ocr.R

class GradientBorderTextView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs, 0) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bounds = RectF()

    private var strokeStartColor: Int = Color.BLACK
    private var strokeEndColor: Int = Color.BLACK
    private var strokeWidth: Float = 2f
    private var cornerRadius: Float = 0f
    private var textGradientEnabled: Boolean = false
    private var textGradientStartColor: Int = 0
    private var textGradientEndColor: Int = 0
    private var fillColor: Int = Color.TRANSPARENT

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.GradientBorderTextView)
            // Indices are positions in the R.styleable.GradientBorderTextView array; an attribute
            // missing from XML keeps the default declared in the fields above.
            strokeStartColor = ta.getColor(3, Color.BLACK)
            strokeEndColor = ta.getColor(2, Color.BLACK)
            strokeWidth = ta.getDimension(4, strokeWidth)
            cornerRadius = ta.getDimension(0, cornerRadius)
            fillColor = ta.getColor(1, fillColor)
            // The text gradient is turned on only when both gradient colours are given; with just
            // one, the text keeps its normal colour.
            textGradientEnabled = ta.hasValue(6) && ta.hasValue(5)
            textGradientStartColor = ta.getColor(6, textGradientStartColor)
            textGradientEndColor = ta.getColor(5, textGradientEndColor)
            ta.recycle()
        }

        // Quan trọng: cho phép view vẽ
        setWillNotDraw(false)

        fillPaint.color = fillColor
        strokePaint.strokeWidth = strokeWidth

        // Bạn có thể khởi tạo shader ở đây, nhưng kích thước có thể 0.
        // Ta khởi tạo ở onSizeChanged() với kích thước thực.
    }

    override fun onDraw(canvas: Canvas) {
        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // view. For example, a 4px stroke on a 100x40 view gives bounds from 2,2 to 98,38.
        val inset = strokeWidth / 2f
        bounds.set(inset, inset, width - inset, height - inset)

        // A transparent fill is skipped, and the border is still drawn.
        if (fillColor != Color.TRANSPARENT) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
        }
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint)

        // TextView vẽ text sau khi vẽ nền/viền
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Tạo gradient cho chữ khi có kích thước
        if (textGradientEnabled && changed) {
            // The gradient runs from x=0 to the measured text width; with CLAMP, anything past
            // that takes the end colour.
            val textWidth = paint.measureText(text?.toString() ?: "")
            val shader = LinearGradient(
                0f, 0f, textWidth, 0f,
                textGradientStartColor,
                textGradientEndColor,
                Shader.TileMode.CLAMP
            )
            paint.shader = shader
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Tạo gradient cho viền nền khi có kích thước thực
        if (w > 0 && h > 0) {
            strokePaint.shader = LinearGradient(
                0f, 0f, w.toFloat(), h.toFloat(),
                strokeStartColor, strokeEndColor,
                Shader.TileMode.CLAMP
            )
        }
    }

    /**
     * Both the field, which onDraw uses for the inset, and the paint must change together.
     */
    fun setStrokeWidthPx(widthPx: Float) {
        strokeWidth = widthPx
        strokePaint.strokeWidth = widthPx
        requestLayout()
        invalidate()
    }

    fun setCornerRadiusPx(radiusPx: Float) {
        cornerRadius = radiusPx; invalidate()
    }

    fun setFillColor(color: Int) {
        fillColor = color
        fillPaint.color = color
        invalidate()
    }
}
