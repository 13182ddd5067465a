/*
 * Adds looping view effects: a sideways shake, a scale pulse and a shimmer sweep drawn in the
 * view's overlay. Each runs forever on its own animator. It stops only when the view detaches,
 * through an attach-state listener added with each call. Calling a function twice on one view
 * therefore starts a second animator and adds a second listener. The shimmer waits until the view
 * has a size, and it uses isRtlLayout to choose the direction of its sweep.
 */
package app.docs.util

import ads.ShimmerDrawable

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

val accelerateInterpolator = AccelerateDecelerateInterpolator()

fun View.shakeView() {
    val dp = context.resources.displayMetrics.density
    // The amplitude is in dp, so at density 2 the view swings between -12 px and 12 px, one way
    // every 500 ms, then back.
    val shakeAmplitude = 6f * dp  // px
    val duration = 500L

    val animator = ObjectAnimator.ofFloat(
        this, View.TRANSLATION_X,
        -shakeAmplitude, shakeAmplitude
    ).apply {
        this.duration = duration
        repeatCount = ObjectAnimator.INFINITE
        repeatMode = ObjectAnimator.REVERSE
    }

    animator.start()

    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        // Resets translationX so the detached view is not left off centre by the cancelled shake.
        override fun onViewDetachedFromWindow(v: View) {
            animator.cancel()
            v.translationX = 0f
        }
    })
}

/** Pulses [view] (scales it up 5% and back every 600 ms) until it detaches; the paywalls' subscribe button. */
fun applyPulseAnimation(view: View) {
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        view,
        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.05f),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.05f)
    ).apply {
        duration = 600L
        repeatCount = ObjectAnimator.INFINITE
        repeatMode = ObjectAnimator.REVERSE
    }
    animator.start()
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        // Cancelling leaves the scale at whatever value it had reached when the view detached.
        override fun onViewDetachedFromWindow(v: View) = animator.cancel()
    })
}

/**
 * Clipping to the outline keeps the overlay shimmer inside the background's rounded shape.
 */
fun View.startShimmerWhenLaidOut() {
    clipToOutline = true // enable roundRect clipping from background
    // A view with width starts at once, as does one already laid out with no layout pending;
    // otherwise the shimmer waits for the next layout.
    if (width > 0) {
        startShimmer()
    } else if (isLaidOut && !isLayoutRequested) {
        startShimmer()
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // The listener removes itself first, so later layouts do not start more shimmers.
                removeOnLayoutChangeListener(this)
                startShimmer()
            }
        })
    }
}

private fun View.startShimmer() {
    val shimmer: Drawable = ShimmerDrawable(0)
    // Ensure shimmer uses this view's rounded background bounds
    shimmer.setBounds(0, 0, width, height)
    overlay.add(shimmer as Drawable)

    // Prepare direction-aware start/end translations
    val travel = height * 2.2f
    val start = -travel
    val end = width + travel

    // Adjust direction for RTL vs LTR
    val isRtl = context.isRtlLayout()
    val fromX: Float
    val toX: Float
    if (isRtl) {
        fromX = end
        toX = start
    } else {
        fromX = start
        toX = end
    }

    val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 2400L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { anim ->
            val value = anim.animatedValue as Float
            // Interpolates linearly each frame, then moves a view-wide drawable to that x and
            // redraws; each 2400 ms cycle restarts from fromX.
            val tx = fromX + (toX - fromX) * value
            shimmer.setBounds(tx.toInt(), 0, tx.toInt() + width, height)
            invalidate()
        }
    }
    animator.start()

    // Clean up when view detaches
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        // Cancels the animator and removes the drawable from the overlay, so a detached view keeps
        // no shimmer.
        override fun onViewDetachedFromWindow(v: View) {
            animator.cancel()
            overlay.remove(shimmer as Drawable)
        }
    })
}
