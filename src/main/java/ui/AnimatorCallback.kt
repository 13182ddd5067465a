package ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView

/**
 * One listener class serves many targets, and kind decides how target is cast. A kind paired with
 * the wrong target type throws ClassCastException on its first callback.
 * (Kinds other than 1 and 3 wait in AnimatorCallbackPending.kt.)
 */
class AnimatorCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            1 -> {
                (target as HorizontalScrollView).scrollTo(0, 0)
            }
            else -> {
                super.onAnimationCancel(animator)
            }
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            3 -> {
                (target as ImageView).setVisibility(View.INVISIBLE)
            }
            // The other kinds wait in AnimatorCallbackPending.kt.
            else -> {
                super.onAnimationEnd(animator)
            }
        }
    }
}
