/*
 * Shows the tooltip for one crop step, but only if that step is still the current tooltip;
 * otherwise it hides the overlays. When the step matches, it makes the container and overlay
 * visible and attaches the overlay to the anchor. It then sets the tooltip to 88% of screen width
 * and posts an AnchorPositioner to the anchor, which does the final placement later.
 */
package app.filter

import android.view.View
import android.widget.FrameLayout
import app.docs.util.isRtlLayout
import app.editor2.CropUiState
import app.util8.ViewUtils

class TooltipPositioner(
    val fragment: FilterFragment,
    val step: CropUiState,
    val anchor: View?,
    val offset: Float,
    val layoutBinding: IncludeBinding,
) : Function0<Unit> {
    override fun invoke() {
        val bnd = fragment.binding ?: return
        val state = fragment.getState().uiState.value
        if (state.currentTooltip != step) {
            FilterFragment.hideOverlays(bnd)
            return
        }
        ViewUtils.postVisible(bnd.tooltipContainer)
        val overlay = bnd.overlayView
        ViewUtils.postVisible(overlay)
        overlay.attachToView(anchor, offset, null)

        // Each early return leaves the overlay visible but the tooltip unplaced.
        val targetView = anchor ?: return
        val tooltipRoot = layoutBinding.root
        if (!tooltipRoot.isAttachedToWindow) return
        val dropParent = tooltipRoot.parent as? FrameLayout ?: return
        val ctx = tooltipRoot.context ?: return
        val screenWidth = ctx.resources.displayMetrics.widthPixels.takeIf { it > 0 } ?: return
        // For example, a 1080 px screen gives 950 px, since 950.4 is truncated.
        val desiredWidth = (screenWidth * 0.88f).toInt()
        val rtl = isRtlLayout(ctx)
        try {
            val params = tooltipRoot.layoutParams
            params.width = desiredWidth
            tooltipRoot.layoutParams = params
        } catch (_: Exception) {
            return
        }
        targetView.post(
            AnchorPositioner(
                fragment, step, layoutBinding, targetView,
                desiredWidth, dropParent, ctx, rtl, screenWidth
            )
        )
    }
}
