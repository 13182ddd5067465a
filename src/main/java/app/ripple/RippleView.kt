/*
 * Hosts one ripple drawable as its background and drives it from press events. showRipple creates
 * or reuses the drawable, syncs its radius, color, alpha and bounds, places the hotspot and sets
 * the pressed state. releaseRipple clears the pressed state, but a release that comes very soon
 * after a press is deferred through a posted runnable. cancelRipple drops the invalidate callback,
 * clears the state and hides the drawable, while the view measures to zero and leaves layout and
 * state refresh empty.
 */
package app.ripple

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.animation.AnimationUtils
import app.geometry.Offsets
import app.geometry.Sizes
import app.graphics.ColorConversions
import app.graphics.PackedColor
import app.interaction.PressEvent
import kotlin.math.roundToInt

/**
 * Minimal View that hosts a single ripple drawable.
 */
class RippleView(context: Context) : View(context) {

    /**
     * Stays null until the first showRipple and is replaced whenever the bounded flag changes.
     */
    var rippleDrawable: AdConfigHostB? = null
    var invalidateCallback: (() -> Unit)? = null
    /**
     * Bounded flag passed to the current drawable's constructor, so a different value forces a new
     * drawable.
     */
    var lastBounded: Boolean? = null
    /**
     * Animation-clock time of the last state change; null counts as 0.
     */
    var lastTouchTime: Long? = null
    /**
     * Deferred release posted by setRippleState; the next state change or cancelRipple removes it
     * and runs it early.
     */
    var pendingReset: TaskRunnable? = null

    /**
     * Invalidations from the drawable go only to the caller's callback, which is null before
     * showRipple and after cancelRipple.
     */
    override fun invalidateDrawable(who: Drawable) {
        invalidateCallback?.invoke()
    }

    fun showRipple(
        position: PressEvent,
        bounded: Boolean,
        size: Long,
        radius: Int,
        color: Long,
        alpha: Float,
        onInvalidate: () -> Unit,
    ) {
        if (rippleDrawable == null || lastBounded != bounded) {
            val newRippleDrawable = AdConfigHostB(bounded)

            background = newRippleDrawable
            rippleDrawable = newRippleDrawable
            lastBounded = bounded
        }

        // Safe to assert because the block above assigns it when it was null.
        val currentRippleDrawable = rippleDrawable!!
        invalidateCallback = onInvalidate

        val currentRadius = currentRippleDrawable.rippleRadius
        // The radius is pushed to the drawable only when it differs from the stored one; null
        // means it was never set.
        if (currentRadius == null || currentRadius != radius) {
            currentRippleDrawable.rippleRadius = radius
            RippleRadius.instance.setRadius(currentRippleDrawable, radius)
        }
        updateRipple(size, color, alpha)

        // The unbounded branch reads the drawable bounds, so updateRipple must run before this
        // step.
        if (bounded) {
            currentRippleDrawable.setHotspot(Offsets.x(position.offset), Offsets.y(position.offset))
        } else {
            currentRippleDrawable.setHotspot(currentRippleDrawable.bounds.centerX().toFloat(), currentRippleDrawable.bounds.centerY().toFloat())
        }

        setRippleState(true)
    }

    /**
     * Sets the state of the ripple drawable, if attached.
     */
    private fun setRippleState(enabled: Boolean) {
        val now = AnimationUtils.currentAnimationTimeMillis()

        // Runs a still-pending deferred release now, so it cannot fire after this newer state
        // change.
        pendingReset?.let {
            removeCallbacks(it)
            it.run()
        }

        // A release within 5 ms of the last change is delayed by 50 ms so the press stays visible
        if (!enabled && now - (lastTouchTime ?: 0L) < 5L) {
            val reset = TaskRunnable(this, 0)
            pendingReset = reset
            postDelayed(reset, 50L)
        } else {
            val state = if (enabled) PRESSED_ENABLED_STATE else EMPTY_STATE
            rippleDrawable?.setState(state)
        }

        lastTouchTime = now
    }

    fun updateRipple(
        size: Long,
        color: Long,
        alpha: Float,
    ) {
        val rippleDrawable = rippleDrawable ?: return

        // Below API 28 the alpha is doubled; it is capped at 1
        var rippleAlpha = alpha
        // For example, alpha 0.6 becomes 1.2 on API 26 and is capped at 1, but it stays 0.6 on API
        // 28 and above.
        if (Build.VERSION.SDK_INT < 28) {
            rippleAlpha *= 2f
        }
        val adjustedColor = PackedColor.withAlpha(if (rippleAlpha > 1f) 1f else rippleAlpha, color)
        val currentColor = rippleDrawable.rippleColor
        // The color state list is rebuilt only when the packed color actually changes.
        if (currentColor == null || !PackedColor.sameValue(currentColor.value, adjustedColor)) {
            rippleDrawable.rippleColor = PackedColor(adjustedColor)
            rippleDrawable.setColor(ColorStateList.valueOf(ColorConversions.toArgb(adjustedColor)))
        }
        // Bounds start at 0,0 with the size rounded, so 10.4 by 20.6 gives 10 by 21; the view's
        // own edges are set to match.
        val bounds = Rect(0, 0, Sizes.width(size).roundToInt(), Sizes.height(size).roundToInt())
        setLeft(bounds.left)
        setTop(bounds.top)
        setRight(bounds.right)
        setBottom(bounds.bottom)
        rippleDrawable.bounds = bounds
    }

    fun releaseRipple() {
        setRippleState(false)
    }

    fun cancelRipple() {
        invalidateCallback = null
        val reset = pendingReset
        if (reset != null) { // cancel the running ripple and force it to end
            removeCallbacks(reset)
            pendingReset!!.run()
        } else {
            rippleDrawable?.setState(EMPTY_STATE)
        }
        // Hide the drawable and stop its scheduled frames
        val runningDrawable = rippleDrawable ?: return
        runningDrawable.setVisible(false, false)
        unscheduleDrawable(runningDrawable)
    }

    /**
     * Do not draw anything. This View's sole role is to hold a Ripple.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {}

    /**
     * Do not draw anything. This view's sole role is to hold a Ripple.
     */
    override fun refreshDrawableState() {}

    /**
     * Always zero-sized, because the view only holds the drawable.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(0, 0)
    }

    companion object {
        /**
         * The drawable receives both states together while pressed.
         */
        val PRESSED_ENABLED_STATE = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)
        val EMPTY_STATE = IntArray(0)

        /**
         * Clears the drawable state and forgets the pending deferred release.
         */
        fun resetRippleState(view: RippleView) {
            view.rippleDrawable?.setState(EMPTY_STATE)
            view.pendingReset = null
        }
    }
}
