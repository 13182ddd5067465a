/*
 * Finishes a fake-drag scroll when its animator stops, whether it ended or was cancelled. It
 * applies any distance the frames did not cover, using the target offset and the last value in the
 * shared FloatRef, then ends the fake drag.
 */
package app.widgets.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

class ScrollEndAnimatorListener(
    val pager: ViewPager2,
    val initialOffset: Float,
    val ref: Ref.FloatRef
) : AnimatorListenerAdapter() {
    // Applies any remaining drag distance, then ends the fake drag
    fun settleScroll() {
        if (pager.isFakeDragging) {
            try {
                // For example, a target of 500 with 497 already dragged leaves 3, applied as -3;
                // gaps of 0.5 pixels or less are skipped.
                val diff = initialOffset - ref.element
                if (Math.abs(diff) > 0.5f) {
                    pager.fakeDragBy(-diff)
                }
            } catch (ignored: Exception) {
            }
            // Kept in its own try so the fake drag still ends even if the final step threw.
            try {
                pager.endFakeDrag()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * A cancelled ValueAnimator also reports end afterwards, but by then the fake drag is over, so
     * the second settleScroll does nothing.
     */
    override fun onAnimationCancel(animation: Animator) {
        settleScroll()
    }

    override fun onAnimationEnd(animation: Animator) {
        settleScroll()
    }
}
