// Stand-in for the Matisse picker's check mark view (the library is not served): draws a filled
// circle when checked, with the 1-based number when countable. Only the members the app calls.
package com.zhihu.matisse.internal.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var countable = false
        private set
    var checkedNum = Int.MIN_VALUE
        private set
    private var sizePx = 0
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(25, 118, 210) }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }

    fun setCountable(countable: Boolean) {
        this.countable = countable
        invalidate()
    }

    fun setSizeDp(dp: Float) {
        sizePx = (dp * resources.displayMetrics.density).toInt()
        requestLayout()
    }

    /** Int.MIN_VALUE clears the number. */
    fun setCheckedNum(num: Int) {
        checkedNum = num
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (sizePx > 0) setMeasuredDimension(sizePx, sizePx) else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        if (checkedNum == Int.MIN_VALUE) return
        val r = minOf(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, r, fill)
        if (countable) {
            text.textSize = r
            canvas.drawText(checkedNum.toString(), width / 2f, height / 2f + r / 3f, text)
        }
    }
}
