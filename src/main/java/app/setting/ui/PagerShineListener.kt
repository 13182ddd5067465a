/*
 * Replays a ValueAnimator as fake-drag steps on a ViewPager2, for either action index: each frame
 * moves the pager by the change in animated value since the last frame, and that last value lives
 * in the shared float reference.
 */
package app.setting.ui

import android.animation.ValueAnimator

import androidx.viewpager2.widget.ViewPager2

import kotlin.jvm.internal.Ref

class PagerShineListener(
    val pager: ViewPager2,
    val lastValue: Ref.FloatRef,
    val actionIndex: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (actionIndex) {
            0 -> if (pager.isFakeDragging) {
                val currentValue = animation.animatedValue as Float
                // Example: with 0 stored, a frame at 120 drags by 120 px and the next frame at 200
                // drags by 80 px.
                val delta = currentValue - lastValue.element
                pager.fakeDragBy(delta)
                lastValue.element = currentValue
            }

            else -> if (pager.isFakeDragging) {
                val currentValue = animation.animatedValue as Float
                val delta = currentValue - lastValue.element
                pager.fakeDragBy(delta)
                lastValue.element = currentValue
            }
        }
    }
}
