package app.jalrinix

import android.animation.ValueAnimator
import android.view.View

/**
 * The new-feature banner's countdown bar step (missing; written from its callers: `HomeClickHandler` 8,
 * kind 0, restoring the bar, and `NewFeatureBanner.animateIn`, kind 1 under the R8 name `HomeSource`):
 * the bar's width follows the animated fraction.
 */
class ScaleUpdateListener(private val view: View, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.scaleX = animation.animatedValue as Float
    }
}

typealias HomeSource = ScaleUpdateListener
