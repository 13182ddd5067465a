/*
 * Positions the home offer pivot view against the tab bar as a Runnable posted on views. Kind 0
 * does the layout work. Kinds 1 and 2 are retry hops that call postTabUpdate with attempt plus
 * one. refreshOfferLayout stops posting retries once attempt reaches 20.
 */
package app.home

import android.graphics.Rect
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.cropping.ToolbarLayoutRunnable
import app.debug.logInfo
import app.pdf3.PivotAligner
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

class HomeOfferLayoutTask(
    private val activity: HomeActivity,
    private val reason: String,
    private val attempt: Int,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> refreshOfferLayout(activity, reason, attempt)
            1 -> {
                val isFirstTime = HomeActivity.firstLaunchPending
                activity.postTabUpdate(attempt + 1, reason)
            }
            else -> {
                val isFirstTime = HomeActivity.firstLaunchPending
                activity.postTabUpdate(attempt + 1, reason)
            }
        }
    }

    /**
     * Centres the offer pivot vertically on the tab bar, or restores the position the user moved it to.
     * Retries up to 20 times while the views are not laid out yet.
     */
    private fun refreshOfferLayout(activity: HomeActivity, reason: String, attempt: Int) {
        // Posts that arrive before the binding is initialized do nothing.
        if (!activity.isBindingInitialized) return
        val b = activity.binding
        val vm = activity.homeViewModel
        val pivot = vm.scanProgress

        val tabBar = b.tabBarBanner.tabBarView
        val content = b.clDocs
        val canvas = b.clHomeOfferPivot
        // A user-placed pivot keeps its saved translation. Once both views are measured, it is
        // clamped inside content with an 8 dp edge margin and the clamped values are saved back.
        if (pivot.userPositioned) {
            val toolbar = b.toolbarDocs
            canvas.translationX = pivot.savedTranslationX
            canvas.translationY = pivot.savedTranslationY
            val edgeMargin = canvas.resources.displayMetrics.density * 8f
            if (canvas.isLaidOut && content.isLaidOut && canvas.width > 0 && content.width > 0) {
                PivotAligner.clampToParent(canvas, content, edgeMargin, toolbar)
                pivot.savedTranslationX = canvas.translationX
                pivot.savedTranslationY = canvas.translationY
            } else {
                // Views not measured yet: align once the pivot has been laid out
                canvas.post(ToolbarLayoutRunnable(canvas, content, edgeMargin, toolbar, pivot))
            }
            return
        }

        // Retries via kind 1 every 32 ms while attempt is below 20, then gives up silently.
        if (!tabBar.isLaidOut || !canvas.isLaidOut) {
            if (attempt < 20) content.postDelayed(
                HomeOfferLayoutTask(activity, reason, attempt, 1),
                32L
            )
            return
        }

        val tabPad = tabBar.paddingTop
        val tabContentH = tabBar.height - tabPad
        val pivotBaseHeight = canvas.height
        val visibleChipHeight = when {
            b.clHomeGiftOffer.visibility == View.VISIBLE -> b.clHomeGiftOffer.height
            b.clHomeOfferVariantB.visibility == View.VISIBLE -> b.clHomeOfferVariantB.height
            else -> 0
        }
        // The pivot grows to fit a visible chip plus its own vertical padding. For example, base
        // 40, chip 48 and padding 4 + 4 give 56.
        val pivotHeight =
            if (visibleChipHeight > 0) maxOf(pivotBaseHeight, visibleChipHeight + canvas.paddingTop + canvas.paddingBottom) else pivotBaseHeight
        // For offer_show_or_refresh reasons, this waits 48 ms via kind 2 for a visible chip height
        // instead of centring on the base height alone.
        val zeroBannerBase = reason.contains("offer_show_or_refresh", false)
        if (zeroBannerBase && visibleChipHeight <= 0 && attempt < 20) {
            content.postDelayed(HomeOfferLayoutTask(activity, reason, attempt, 2), 48L)
            return
        }
        if (tabContentH <= 0 || pivotHeight <= 0) return

        val loc = IntArray(2)
        tabBar.getLocationInWindow(loc)
        // This is the centre of the tab bar's content area below its top padding, in window
        // coordinates. For example, y 1800, padding 20 and height 140 give 1860, and a pivot
        // height of 56 gives 1832.
        val tabContentTopMid = loc[1] + tabPad + tabContentH / 2
        val newTopMargin = tabContentTopMid - pivotHeight / 2

        val visibleFrame = Rect()
        content.getWindowVisibleDisplayFrame(visibleFrame)
        val marginDp = 5
        val marginPx = (marginDp * activity.resources.displayMetrics.density).toInt()
        // Subtracting the visible frame top converts to window-visible coordinates, and 5 dp is
        // added. The layout params are reassigned only on change, which avoids a needless
        // relayout.
        val topInMain = newTopMargin - visibleFrame.top + marginPx
        val lp = canvas.layoutParams as ConstraintLayout.LayoutParams
        if (lp.topMargin != topInMain) {
            lp.topMargin = topInMain
            canvas.layoutParams = lp
        }
        // Translation is reset so that the top margin alone places the pivot.
        canvas.translationX = 0f
        canvas.translationY = 0f
        val details = "reason=$reason attempt=$attempt tabHeight=$tabContentH pivotBaseHeight=$pivotBaseHeight visibleChipHeight=$visibleChipHeight pivotHeight=$pivotHeight newTopMargin=$topInMain"
        logInfo("GiftSetup", details)
    }
}
