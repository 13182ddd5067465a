/*
 * When the animation ends, posts a ScrollRunnable with the stored scrollX on the indicator scroll
 * view to run 500 ms later.
 */
package app.filter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.HorizontalScrollView
import app.scroll.ScrollRunnable

class ScrollAfterAnimationListener(
    val scrollX: Int,
    val indicatorScrollView: HorizontalScrollView,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        indicatorScrollView.postDelayed(ScrollRunnable(scrollX, indicatorScrollView), 500L)
    }
}
