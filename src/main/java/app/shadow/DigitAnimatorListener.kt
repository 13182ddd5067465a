/*
 * Finishes or abandons one digit roll of a RollingDigitColumn. Both callbacks act only while the
 * animator passed in is still the column's current animator, so a stale one cannot clear a newer
 * one. Only an end while attached commits digit to currentDigit before resetViews; cancelling or
 * detaching leaves the old digit.
 */
package app.shadow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn

class DigitAnimatorListener(
    private val column: RollingDigitColumn,
    private val digit: Char
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        if (column.animator === animation) {
            column.animator = null

            if (column.isAttachedToWindow) {
                column.resetViews()
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (column.animator !== animation) {
            return
        }
        if (!column.isAttachedToWindow) {
            column.animator = null
            return
        }

        column.currentDigit = digit
        column.resetViews()
        column.animator = null
    }
}
