/*
 * Places a tooltip bubble above an anchor view inside a FrameLayout container, as a posted
 * Runnable. It first compares the tooltip currently in state with the target mode; on a mismatch
 * it hides the bubble and the fragment's overlays. Otherwise it measures the bubble at the
 * anchor's width and converts the anchor's screen position into container coordinates. From these
 * it sets an end margin and a y offset so the bubble sits above the anchor, with room for its
 * pointer.
 */
package app.filter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.editor2.RenderMode
import app.scanner.IncludeBinding
import app.util8.ViewUtils

internal class AnchorPositioner(
    private val fragment: FilterFragment,
    private val targetMode: RenderMode,
    private val binding: IncludeBinding,
    private val anchorView: View,
    private val anchorWidth: Int,
    private val container: FrameLayout,
    private val context: Context,
    private val alignEnd: Boolean,
    private val screenWidth: Int
) : Runnable {

    override fun run() {
        try {
            // The state is read when the runnable runs, which can be after the tooltip has already
            // changed.
            val currentMode = fragment.state.uiStateFlow.value.currentTooltip

            if (currentMode != targetMode) {
                val root = binding.root as ConstraintLayout
                ViewUtils.postGone(root)
                fragment.binding?.let { FilterFragment.hideOverlays(it) }
                return
            }

            FilterFragment.updateToolBadge(binding, targetMode)

            val root = binding.root as ConstraintLayout
            // An unattached or zero-size anchor returns here, and the bubble is neither moved nor
            // shown.
            if (!root.isAttachedToWindow || !anchorView.isAttachedToWindow ||
                anchorView.width == 0 || anchorView.height == 0
            ) {
                return
            }

            // The width is exactly anchorWidth and the height is unconstrained, so measuredHeight
            // is the bubble's natural height at that width.
            root.measure(
                View.MeasureSpec.makeMeasureSpec(anchorWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            val bubbleHeight = root.measuredHeight
            if (bubbleHeight == 0) return

            val anchorLocation = IntArray(2)
            val containerLocation = IntArray(2)
            anchorView.getLocationOnScreen(anchorLocation)
            container.getLocationOnScreen(containerLocation)

            // For example, an anchor at screen x 300 inside a container at x 20 gives anchorLeft
            // 280.
            val anchorLeft = (anchorLocation[0] - containerLocation[0])
            val anchorRight = anchorLeft + anchorView.width
            val anchorTop = (anchorLocation[1] - containerLocation[1])

            val layoutParams =
                root.layoutParams as? FrameLayout.LayoutParams ?: return

            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0

            val triangleHeightDp = 12f
            // For example, anchorTop 800, bubbleHeight 200 and density 2 give 800 − 200 − 24 =
            // 576.
            val topY = (anchorTop - bubbleHeight - triangleHeightDp *
                    context.resources.displayMetrics.density)

            // With END gravity, marginEnd is measured from the container's end edge.
            layoutParams.gravity = Gravity.TOP or Gravity.END
            val triangleOffsetPx =
                25 * context.resources.displayMetrics.density
            // Without alignEnd, screenWidth 1080, anchorRight 900 and density 2 give 1080 − 900 −
            // 50 = 130. With alignEnd, the margin comes from anchorLeft instead. Negative results
            // clamp to 0.
            val calculatedMargin = if (alignEnd) {
                (anchorLeft - triangleOffsetPx).toInt().coerceAtLeast(0)
            } else {
                (screenWidth - anchorRight - triangleOffsetPx).toInt()
                    .coerceAtLeast(0)
            }

            layoutParams.marginEnd = calculatedMargin

            root.layoutParams = layoutParams
            // The vertical placement is set through y, not a top margin.
            root.y = topY

            ViewUtils.postVisible(root)
        } catch (e: Exception) {
            // Positioning is best-effort; failures leave the bubble as it is
        }
    }
}
