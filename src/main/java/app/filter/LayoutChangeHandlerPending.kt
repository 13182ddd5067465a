/*
 * Defers work until layout for one of three modes chosen at construction, casting target and
 * payload to the types that mode expects. Mode 0 waits for a non-zero size, then detaches, clears
 * the fragment's layoutChangeWaiter and runs the tooltip positioner. Mode 1 detaches on first
 * layout and starts a repeating two-view shine animation, which it stores on the pro-card holder.
 * Any other mode, including the secondary constructor's mode 2, reports the target view to a
 * VisibleViewHandler whenever a layout pass finds it visible.
 */
package app.filter

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.docs.util.isRtlLayout
import app.setting.ui.ProCardViewHolder
import app.setting.ui.ShineAnimatorUpdater
import app.visibility.VisibleViewHandler

/**
 * Single [View.OnLayoutChangeListener] reused for three deferred-layout cases distinguished by [mode].
 *
 * Mode 0 — [FilterFragment] layoutChangeWaiter, fires once the view has a non-zero size:
 *   [target]  = FilterFragment
 *   [payload] = TooltipPositioner
 *
 * Mode 1 — pro-card [ProCardViewHolder] first-layout shine animation trigger:
 *   [target]  = anchor ConstraintLayout
 *   [payload] = ProCardViewHolder
 *
 * Mode 2 — visibility trigger:
 *   [target]  = observed View
 *   [payload] = [VisibleViewHandler]
 */
class LayoutChangeHandler(
    private val mode: Int,
    private val target: Any,
    private val payload: Any
) : View.OnLayoutChangeListener {

    /** Mode 2 constructor. */
    constructor(handler: VisibleViewHandler, view: View) : this(2, view, handler)

    override fun onLayoutChange(
        view: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        when (mode) {
            0 -> {
                // A zero width or height keeps the listener attached, so a later layout with a
                // real size retries; for example, a 0×300 pass is ignored.
                if (view!!.width > 0 && view.height > 0) {
                    // Detaching and nulling layoutChangeWaiter before invoking the positioner
                    // means it runs once per listener.
                    view.removeOnLayoutChangeListener(this)
                    (target as FilterFragment).layoutChangeWaiter = null
                    (payload as TooltipPositioner).invoke()
                }
            }
            1 -> {
                view!!.removeOnLayoutChangeListener(this)
                val anchor = target as ConstraintLayout
                val holder = payload as ProCardViewHolder
                holder.stopShine()

                val isRtl = anchor.context.isRtlLayout
                val (startPx, endPx) = holder.shineRange(holder.binding.vProCardShine, anchor.width, isRtl)
                holder.binding.vProCardShine.translationX = startPx
                holder.binding.vProCardShine.visibility = View.VISIBLE

                val ctaWidth = holder.binding.flProCardCta.width
                val (ctaStartPx, ctaEndPx) = holder.shineRange(holder.binding.vProCardCtaShine, ctaWidth, isRtl)
                holder.binding.vProCardCtaShine.translationX = ctaStartPx
                holder.binding.vProCardCtaShine.visibility = View.VISIBLE

                // The factor 1500f / 1500L is 1f; both shine views follow the same 0-to-1
                // progress, restarting every 1500 ms.
                val shineAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 1500L
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    addUpdateListener(ShineAnimatorUpdater(
                        progressFactor = 1500f / 1500L,
                        shine1 = holder.binding.vProCardShine,
                        start1 = startPx,
                        end1 = endPx,
                        shine2 = holder.binding.vProCardCtaShine,
                        start2 = ctaStartPx,
                        end2 = ctaEndPx
                    ))
                }
                shineAnimator.start()
                holder.shineAnimator = shineAnimator
            }
            else -> {
                val root = target as View
                // This branch never detaches, so every layout pass that finds the view VISIBLE
                // calls onViewVisible again.
                if (root.visibility == View.VISIBLE) {
                    (payload as VisibleViewHandler).onViewVisible(root)
                }
            }
        }
    }
}
