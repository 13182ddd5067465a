/*
 * Moves a ShimmerDrawable from startX to endX during the first part of a float animation and hides
 * it for the rest. Mode 0 moves linearly over progress 0 to 0.55. Other modes apply
 * Interpolators.shimmer over 0 to 0.46. For example, in mode 0 with startX 0 and endX 200,
 * progress 0.275 gives p 0.5 and offsetX 100.
 */
package ads

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import anim.Interpolators

class ShimmerAnimatorListener(
    val drawable: Drawable,
    val startX: Float,
    val endX: Float,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values, or this cast throws.
        val progress = animation.animatedValue as Float
        // The drawable must be a ShimmerDrawable, or this cast throws ClassCastException.
        val shimmer = drawable as ShimmerDrawable
        when (mode) {
            0 -> {
                if (progress <= 0.55f) {
                    val p = progress / 0.55f
                    shimmer.visible = true
                    shimmer.invalidateSelf()
                    shimmer.offsetX = (endX - startX) * p + startX
                    shimmer.invalidateSelf()
                } else {
                    // Past the cutoff, offsetX is left as it was and only visibility changes.
                    shimmer.visible = false
                    shimmer.invalidateSelf()
                }
            }
            else -> {
                if (progress <= 0.46f) {
                    // Scaling by 0.46 maps the moving part of the animation onto 0 to 1 for the
                    // interpolator.
                    val interpolation = Interpolators.shimmer.getInterpolation(progress / 0.46f)
                    shimmer.visible = true
                    shimmer.invalidateSelf()
                    shimmer.offsetX = (endX - startX) * interpolation + startX
                    shimmer.invalidateSelf()
                } else {
                    shimmer.visible = false
                    shimmer.invalidateSelf()
                }
            }
        }
    }
}
