/*
 * Holds the rest of the onPageSelected work for the ViewPager2 callback that is switched by kind.
 * For the filter screen (kind 1), it first resets signature state when the page changes. It then
 * records the selection through a PageSelectedAction and moves the filter adapter's selection.
 * Next it refreshes the indicator and filter visibility, and puts the adjust list on the page's
 * selected adjust index. For the settings carousel (kind 2), it folds the looping pager position
 * onto the card list and lights one of two dots. Kind 0 only casts its owner here.
 */
package app.filter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.editor.action.PageSelectedAction
import app.editor.action.PageSelectedEvent
import app.ui.binding.CroppingPagerBinding
import app.ui.binding.VariantLayoutBinding
import com.syneza.cam.scanner.free.activity.setting.SettingActivity

class PageChangeListener(
    private val kind: Int,
    private val owner: Any,
    private var param: Any? = null,
) : ViewPager2.OnPageChangeCallback() {

    constructor(lm: androidx.recyclerview.widget.RecyclerView.LayoutManager) : this(3, lm)

    override fun onPageSelected(r: Int) {
        val pos = r
        when (kind) {
            0 -> {
                val ctx = owner as CroppingFragment
                // (The selection, the adapter's position, the deferred crop state, the counter and the buttons are back in PageChangeListener.kt.)
            }
            1 -> {
                val ctx = owner as FilterFragment
                try {
                    super.onPageSelected(pos)
                    if (ctx.isAdded && ctx.binding != null) {
                        if (pos >= 0 && pos < ctx.models.size) {
                            // The current index is read before the PageSelectedAction below is
                            // dispatched. The reset runs only for a different page and only when a
                            // signatureManager exists.
                            val currentIndex = ctx.getCurrentIndex()
                            if (pos != currentIndex && ctx.signatureManager != null) {
                                ctx.resetState2()
                            }
                            val dispatcher = ctx.getState()
                            // The state update takes the action with a null second argument.
                            dispatcher.updateState(PageSelectedAction(pos), null)
                            // The filter adapter's selected position is set to the page index
                            // itself.
                            ctx.filterAdapter.selectedPosition = pos
                            ctx.updatePageIndicator()
                            ctx.updateFilterVisibility()
                            // The page's selectedAdjustIndex drives both the adjust listener's
                            // selection and the adjust list's scroll. param must be a
                            // CroppingPagerBinding for kind 1.
                            val model = ctx.models[pos]
                            // (syncAdjustmentState(model) is back in PageChangeListener.kt.)
                            ctx.adjustListener?.setSelectedPosition(model.selectedAdjustIndex)
                            (param as CroppingPagerBinding).panel.adjustRecycler.scrollToPosition(model.selectedAdjustIndex)
                            // (generateThumbnails(model.selectedFilterIndex) is back in PageChangeListener.kt.)
                        } else {
                            Logger3.logger.e("FilterFragment: Invalid position $pos, size=${ctx.models.size}")
                        }
                    } else {
                        Logger3.logger.w("FilterFragment: onPageSelected called but fragment not attached")
                    }
                } catch (e: SecurityException) {
                    Logger3.logger.e(e, "FilterFragment: SecurityException in onPageSelected - GMS issue")
                } catch (e: Exception) {
                    Logger3.logger.e(e, "FilterFragment: Error in onPageSelected at position $pos")
                }
            }
            2 -> {
                val a = owner as SettingActivity
                val proCardsAdapter = param as app.setting.ui.ProCardAdapter
                // The modulo folds a looping position onto the card list. For example, with 2
                // items, position 5 gives 1 and selects the second dot. With an empty items list,
                // Int modulo by zero throws ArithmeticException.
                val realPosition = pos % proCardsAdapter.items.size
                val idx = SettingActivity.DEFAULT_INDEX
                // Only two dots exist. Any realPosition of 2 or more leaves both of them
                // unselected.
                a.binding.dotFirst.setBackgroundResource(
                    if (realPosition == 0) app.free.camscanner.R.drawable.indicator_selected
                    else app.free.camscanner.R.drawable.indicator_unselected
                )
                a.binding.dotSecond.setBackgroundResource(
                    if (realPosition == 1) app.free.camscanner.R.drawable.indicator_selected
                    else app.free.camscanner.R.drawable.indicator_unselected
                )
            }
        }
    }
}
