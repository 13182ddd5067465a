package com.syneza.cam.scanner.free.views.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.shadow.DigitAnimatorListener
import app.shadow.DigitAnimatorUpdateListener

/**
 * One digit of the banners' countdown (missing; written from `AppUtils.updateCountdownDigits` and
 * the `app.shadow` digit animators): a new digit rolls in from above while the old one slides
 * down and fades out; without animation it is set at once.
 */
class RollingDigitColumn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val currentView: TextView = digitView()
    val nextView: TextView = digitView()
    var animator: ValueAnimator? = null
    var currentDigit: Char = '0'

    init {
        addView(currentView)
        addView(nextView)
        resetViews()
    }

    private fun digitView() = TextView(context).apply {
        gravity = Gravity.CENTER
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    fun setDigit(digit: Char, animate: Boolean) {
        if (digit == currentDigit && animator == null) return
        cancelAnimation()
        if (!animate || !isAttachedToWindow || height == 0) {
            currentDigit = digit
            resetViews()
            return
        }
        nextView.text = digit.toString()
        val rolling = ValueAnimator.ofFloat(0f, 1f)
        rolling.duration = 300L
        rolling.addUpdateListener(DigitAnimatorUpdateListener(this, height.toFloat()))
        rolling.addListener(DigitAnimatorListener(this, digit))
        animator = rolling
        rolling.start()
    }

    fun cancelAnimation() {
        animator?.cancel()
    }

    fun resetViews() {
        currentView.text = currentDigit.toString()
        currentView.translationY = 0f
        currentView.alpha = 1f
        nextView.translationY = 0f
        nextView.alpha = 0f
    }
}
