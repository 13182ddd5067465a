/*
 * One AnimatorListenerAdapter serves many unrelated animation targets: each callback casts
 * [target] to the type that [kind] implies, so a kind paired with a target of another type fails
 * with ClassCastException on its first handled event. Every callback switches on kind and
 * otherwise falls back to the adapter's super call, which does nothing. Some kinds react to two
 * events (5 and 6 to start and end, 15 to cancel and end), while others react only to end or
 * repeat. Nothing is kept between calls except the two constructor fields.
 */
package ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import androidx.appcompat.widget.ActionBarOverlayLayout
import app.ads.AnimatedAdHolder
import app.anim.AnimatorHolder
import app.camera.support.KindTaggedAdapter
import app.ui.drawable.AnimatedDrawable
import app.ui.effect.BaseEffect
import app.ui.listener.OnRemoveListener
import app.ui.motion.SlideAnimationHelper
import app.ui.progress.DrawableAnimationCallback
import app.ui.progress.IndicatorAnimatorDelegate
import app.ui.shimmer.ShimmerAnimatorListener
import app.ui.transition.ButtonHolder
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.transformation.ExpandableTransformationBehavior

/** [AnimatorCallback]'s kinds other than 1 and 3, out of the build until their targets' classes come in. */
class AnimatorCallbackPending(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : AnimatorListenerAdapter() {
    /**
     * Kind 9 worked example: with three colors, index 2 becomes (2 + 1) % 3 = 0. An empty colors
     * list makes the % throw ArithmeticException, so spec.colors needs at least one entry.
     */
    override fun onAnimationRepeat(animator: Animator) {
        when (kind) {
            9 -> {
                super.onAnimationRepeat(animator)
                val delegate = target as IndicatorAnimatorDelegate
                // advance to the next indicator color, wrapping around
                delegate.colorIndex = (delegate.colorIndex + 1) % delegate.spec.colors.size
                // Set on every repeat, even when a single color makes the index wrap back to the
                // same value.
                delegate.colorsDirty = true
            }
            else -> super.onAnimationRepeat(animator)
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            5 -> {
                val drawable = target as AnimatedDrawable
                // Iterates a snapshot taken before the loop, so a callback that adds or removes
                // callbacks during onStart does not change which ones this event reaches. Every
                // entry must be a DrawableAnimationCallback.
                val list = ArrayList(drawable.callbacks)
                val size = list.size
                for (i in 0 until size) {
                    (list[i] as DrawableAnimationCallback).onStart(drawable)
                }
            }
            6 -> {
                val effect = target as BaseEffect
                // 0 is View.VISIBLE. animState goes to 2 here and back to 0 when kind 6 ends, and
                // currentAnimator is held only in between.
                effect.view.setInternalVisibility(0, false)
                effect.animState = 2
                effect.currentAnimator = animator
            }
            else -> {
                super.onAnimationStart(animator)
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            // Cancel and end share this reset for kind 15. A cancelled Animator also reports
            // onAnimationEnd, so the two assignments simply run twice.
            15 -> {
                val layout = target as ActionBarOverlayLayout
                layout.x = null
                layout.k = false
            }
            else -> {
                super.onAnimationCancel(animator)
            }
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {
                (target as HideBottomViewOnScrollBehavior<*>).h = null
            }
            // Same steps as kind 11 for the side sheet: K(5) or x(5), then a layout request on the
            // view behind the reference, made only while the reference and what it holds are both
            // non-null.
            2 -> {
                val behavior = target as BottomSheetBehavior<*>
                behavior.K(5)
                val reference = behavior.U
                if (reference != null && reference.get() != null) {
                    (behavior.U.get() as View).requestLayout()
                }
            }
            4 -> {
                (target as ButtonHolder).end()
                // Removing itself keeps this listener from calling end() again if the same
                // animator runs once more.
                animator.removeListener(this)
            }
            5 -> {
                val drawable = target as AnimatedDrawable
                val list = ArrayList(drawable.callbacks)
                val size = list.size
                for (i in 0 until size) {
                    (list[i] as DrawableAnimationCallback).onEnd(drawable)
                }
            }
            6 -> {
                val effect = target as BaseEffect
                effect.animState = 0
                effect.currentAnimator = null
            }
            7 -> {
                val holder = target as AnimatorHolder
                // Cleared only if it is still this animator, so an animator stored after this one
                // started is kept.
                if (holder.animator === animator) holder.animator = null
            }
            8 -> {
                val helper = target as SlideAnimationHelper
                // Puts the view's translationY and the helper's progress back to 0.
                helper.view.setTranslationY(0.0f)
                helper.setProgress(0.0f)
            }
            10 -> {
                ((target as KindTaggedAdapter).callback as OnRemoveListener).onRemoved()
            }
            11 -> {
                val behavior = target as SideSheetBehavior<*>
                behavior.x(5)
                val reference = behavior.p
                if (reference != null && reference.get() != null) {
                    (behavior.p.get() as View).requestLayout()
                }
            }
            12 -> {
                val listener = target as ShimmerAnimatorListener
                // reset() followed by a fresh start of the listener's own animator makes each end
                // begin another run.
                listener.reset()
                listener.animator.start()
            }
            13 -> {
                (target as ExpandableTransformationBehavior).b_4 = null
            }
            14 -> {
                // Here super runs before onEnd is invoked.
                super.onAnimationEnd(animator)
                (target as AnimatedAdHolder).onEnd.invoke()
            }
            15 -> {
                val layout = target as ActionBarOverlayLayout
                layout.x = null
                layout.k = false
            }
            else -> {
                super.onAnimationEnd(animator)
            }
        }
    }
}
