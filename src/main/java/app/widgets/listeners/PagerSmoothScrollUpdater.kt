/*
 * Turns each frame of a ValueAnimator into a fake-drag step on the pager, by the change since the
 * previous frame, keeping the last value in a FloatRef it shares with the end listener.
 */
package app.widgets.listeners

import android.animation.ValueAnimator
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

class PagerSmoothScrollUpdater(
    val lastValue: Ref.FloatRef,
    val pager: ViewPager2,
    val animator: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = lastValue
        val floatValue = animation.getAnimatedValue() as Float
        // For example, a last value of 100 and a current value of 130 give a delta of 30, so the
        // pager is dragged by -30.
        val deltaPixels = floatValue - value.element
        this.lastValue.element = floatValue
        // Frames only drag while a fake drag is active, and a failing drag cancels the animator so
        // no later frames try again.
        if (this.pager.isFakeDragging) {
            try {
                this.pager.fakeDragBy(-deltaPixels);
            } catch (e: Exception) {
                this.animator.cancel()
            }
        }
    }
}
