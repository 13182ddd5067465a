package com.syneza.cam.scanner.free.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.pdf3.AnimatorToggle
import app.pdf3.PulseView

/**
 * A layout that draws expanding, fading circles (PulseView children) from its centre behind its
 * content while the pulse runs. [startPulse] starts it, [stopPulse] ends it, [clearPulse] removes
 * the circles. [isAnimating] follows the animation (set by its AnimatorToggle listener).
 */
class PulseLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {
    @JvmField var centerX = 0f
    @JvmField var centerY = 0f
    @JvmField var radius = 0f
    @JvmField val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(90, 33, 150, 243) }
    @JvmField var isAnimating = false

    private val pulseViews = ArrayList<PulseView>()
    private var animatorSet: AnimatorSet? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f
        radius = minOf(w, h) / 2f
    }

    fun startPulse() {
        if (isAnimating) return
        clearPulse()
        val animators = ArrayList<Animator>()
        // The circles take the content's bounds: filling the parent would widen this wrapped layout
        // over its neighbours (the language header's back button and title).
        val contentId = getChildAt(0)?.id ?: NO_ID
        for (i in 0 until PULSE_COUNT) {
            val pulse = PulseView(this, context)
            addView(pulse, 0, LayoutParams(0, 0).apply { listOf(ALIGN_LEFT, ALIGN_TOP, ALIGN_RIGHT, ALIGN_BOTTOM).forEach { addRule(it, contentId) } })
            pulseViews.add(pulse)
            val delay = i * DURATION_MS / PULSE_COUNT
            for ((property, from, to) in listOf(Triple("scaleX", 0f, 1f), Triple("scaleY", 0f, 1f), Triple("alpha", 1f, 0f))) {
                animators.add(ObjectAnimator.ofFloat(pulse, property, from, to).apply {
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.RESTART
                    startDelay = delay
                    duration = DURATION_MS
                })
            }
        }
        animatorSet = AnimatorSet().apply {
            playTogether(animators)
            addListener(AnimatorToggle(this@PulseLayout, 1))
            start()
        }
    }

    fun stopPulse() {
        animatorSet?.end()
        animatorSet = null
    }

    fun clearPulse() {
        stopPulse()
        pulseViews.forEach { removeView(it) }
        pulseViews.clear()
    }

    override fun onDetachedFromWindow() {
        stopPulse()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val PULSE_COUNT = 3
        const val DURATION_MS = 1500L
    }
}
