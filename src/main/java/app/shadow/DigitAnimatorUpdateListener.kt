/*
 * Drives each frame of a digit roll by moving currentView and nextView together by the animated
 * fraction, and cancels the column's animation instead once it has left its window.
 */
package app.shadow

import android.animation.ValueAnimator

import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn

class DigitAnimatorUpdateListener(
    private val column: RollingDigitColumn,
    private val translationDistance: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (!column.isAttachedToWindow || column.windowToken == null) {
            // Stop animating once the column is no longer attached to a window.
            column.cancelAnimation()
            return
        }

        val progress = animation.animatedFraction
        val currentView = column.currentView
        currentView.translationY = progress * translationDistance
        currentView.alpha = 1f - progress

        val nextView = column.nextView
        // nextView starts one distance above and reaches 0 as currentView slides down by the same
        // amount and fades; with distance 40 and progress 0.25, current sits at 10 with alpha
        // 0.75, next at -30 with alpha 0.25.
        nextView.translationY = -translationDistance + progress * translationDistance
        nextView.alpha = progress
    }
}
