package app.pdf3

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.math.MathUtils

object PivotAligner {
    /**
     * Aligns a pivot view within its parent container.
     *
     * First aligns the pivot vertically, then snaps it horizontally to either
     * the start or the end side (each [position] away from the parent's edge),
     * whichever is closer to the pivot's current center.
     *
     * The function adjusts the view's translationX to set the exact horizontal position.
     */
    fun alignHorizontally(
        pivot: View,
        parent: ConstraintLayout,
        position: Float,   // margin kept from the parent's edges
        topBarrier: Toolbar
    ) {
        // Unmeasured views are skipped, so no snap is computed from zero widths.
        if (pivot.width <= 0 || parent.width <= 0) return

        alignVertically(pivot, parent, position, topBarrier)

        // 1. Basic metrics
        val parentWidth = parent.width.toFloat()

        // This translation puts the left edge at position; for example, position 16 and left 100
        // give -84.
        val pivotViewMargin = position - pivot.left

        // This translation puts the right edge at parentWidth - position; for example, 400 - 16 -
        // (100 + 50) = 234.
        val pivotViewEndMargin = parentWidth - position - (pivot.left + (pivot.width)
            .toFloat())

        val valuesY = HorizontalEdgeTranslations(pivotViewMargin, pivotViewEndMargin)

        // start > end exactly when pivot.width > parentWidth - 2 * position; then both options pin
        // the pivot to the start edge.
        val blank = valuesY.startEdgeTx <= valuesY.endEdgeTx
        val positionResult = if (blank) valuesY else HorizontalEdgeTranslations(valuesY.startEdgeTx, valuesY.startEdgeTx)

        // The current center includes translationX, so repeated calls measure from where the pivot
        // was last placed.
        val center5 = ((pivot.left.toFloat()
                + (pivot.width / 2.0f )
                + pivot.translationX))

        // These are the centers at the two snap points; for example, width 50, position 16 and
        // parent 400 give 41 and 359.
        val targetCenterX = position + pivot.width / 2.0f
        val maxCenterX = parent.width - position - (pivot.width / 2.0f)

        // Calculate distance between points
        val center5ToStartPointDistance = kotlin.math.abs(center5 - targetCenterX)
        val center4ToEndPointDistance = kotlin.math.abs(center5 - maxCenterX)


        // Snap to the nearer side
        val finalTxCenter5 = if (center5ToStartPointDistance <= center4ToEndPointDistance) {
            // A tie snaps to the start side; for example, center 200 is 159 away from both 41 and
            // 359.
            positionResult.startEdgeTx
        } else {
            positionResult.endEdgeTx
        }
        pivot.translationX = finalTxCenter5
    }

    /**
     * Vertically constrains a pivot view within its parent container.
     *
     * The top limit is the parent's top padding, else the top system bar inset,
     * else [position]; when both views are laid out it is moved down to at least
     * the toolbar's top. The bottom limit keeps the pivot [position] above the
     * parent's bottom edge.
     *
     * The function clamps the view's translationY between these limits.
     */
    fun alignVertically(
        pivot: View,
        parent: ConstraintLayout,
        position: Float,   // margin kept from the parent's edges
        toolbar: Toolbar
    ) {
        if (pivot.height <= 0 || parent.height <= 0) return

        // 1. Basic metrics
        val parentHeight = parent.height.toFloat()
        val pivotHeight  = pivot.height.toFloat()

        // 2. Compute the top limit (view-space Y inside parent)
        val toolbarBottomY = if (parent.paddingTop > 0) {
            parent.paddingTop.toFloat()
        } else {
            ViewCompat.getRootWindowInsets(parent)
                ?.getInsets(WindowInsetsCompat.Type.systemBars())
                ?.top
                ?.takeIf { it > 0 }
                ?.toFloat() ?: position
        }.let {
            // getLocationInWindow reports the top-left corner, so the difference is the toolbar's
            // top offset inside parent; for example, 120 - 80 = 40.
            when {
                parent.isLaidOut
                        && toolbar.isLaidOut -> {
                    val parentLocation = IntArray(2)
                    val toolbarLocation = IntArray(2)

                    parent.getLocationInWindow(parentLocation)
                    toolbar.getLocationInWindow(toolbarLocation)

                    val parentTopWindowY = parentLocation[1]
                    val toolbarBottomWindowY = toolbarLocation[1]

                    val toolbarBottomInParentY = toolbarBottomWindowY - parentTopWindowY
                    // Takes the lower-lying of the two limits, so the pivot's top stays below
                    // both.
                    maxOf(toolbarBottomInParentY.toFloat(), it)
                }
                else -> it
            }
        }

        // 3. Compute TOP and BOTTOM translation limits
        // Top:    pivot.top == toolbarBottomY
        val pivotViewTopMargin = toolbarBottomY - pivot.top

        // Bottom: pivot.bottom == parentHeight - position
        val pivotViewBottomMargin = (parentHeight - position)
            .minus(pivot.top + pivotHeight)

        val topEdgeTy = pivotViewTopMargin
        // Keeps the upper bound no less than the lower one; a pivot too tall for the space is held
        // at the top limit.
        val bottomEdgeTy = maxOf(pivotViewTopMargin, pivotViewBottomMargin)

        // 4. Clamp translationY into the limits
        pivot.translationY = MathUtils.clamp(
            pivot.translationY,
            topEdgeTy,
            bottomEdgeTy
        )
    }
}
