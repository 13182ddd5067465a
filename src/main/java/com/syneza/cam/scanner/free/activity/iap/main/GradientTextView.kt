/*
 * Paints the text with a horizontal gradient across the view's width. onSizeChanged rebuilds the
 * paint's shader for each new width, and setGradientColors stores new colours, then reruns that
 * rebuild at the current size and redraws.
 */
package com.syneza.cam.scanner.free.activity.iap.main

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.syneza.cam.scanner.free.R

/** A text view whose text is painted with the app's gradient (or the colours set), left to right across its width. */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var startColor = ContextCompat.getColor(context, R.color.secondary_gradiant)
    private var endColor = ContextCompat.getColor(context, R.color.secondary_gradiant_darker)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero width gives the gradient no span, so the shader is cleared. With width 200, the
        // colour runs from startColor at x 0 to endColor at x 200.
        paint.shader = if (w == 0) null else LinearGradient(
            0f, 0f, w.toFloat(), 0f,
            startColor,
            endColor,
            Shader.TileMode.CLAMP,
        )
    }

    fun setGradientColors(start: Int, end: Int) {
        startColor = start
        endColor = end
        // Replaying the current size rebuilds the shader with the new colours. Before layout the
        // width is 0, so no shader is set until a real size arrives.
        onSizeChanged(width, height, width, height)
        invalidate()
    }
}
