/*
 * Moves the filter pager back (direction 0) or forward (any other value) by one page. Moves past
 * the first or last page are ignored. When "apply to all" is on and the current model has a filter
 * name, that name and getSpanCount()'s value are first copied onto the neighbouring model. The
 * page being entered then shows the same filter.
 */
package app.filter

import android.view.View
import app.ui.binding.CroppingPagerBinding

class PageNavClickListener(
    private val pagerHolder: CroppingPagerBinding,
    private val fragment: FilterFragment,
    private val direction: Int // 0 = previous page, otherwise next page
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val ctx = fragment
        val holder = pagerHolder

        if (direction == 0) {
            // == Previous (Back) ==
            val currentIndex = holder.pager.currentItem
            // On the first page the click does nothing.
            if (currentIndex > 0) {
                val currentFilterName = ctx.models.getOrNull(ctx.getCurrentIndex())?.filterName
                // The value stored as selectedFilterIndex comes from getSpanCount(), used as it
                // stands.
                val currentFilterIndex = ctx.getSpanCount()

                // The neighbour is found from pager.currentItem, while the filter name is read at
                // getCurrentIndex().
                if (ctx.getState().uiState.value.filterApplyToAll && currentFilterName != null) {
                    val prevModel = ctx.models[currentIndex - 1]
                    prevModel.filterName = currentFilterName
                    prevModel.selectedFilterIndex = currentFilterIndex
                }
                holder.pager.setCurrentItem(currentIndex - 1)
            }
        } else {
            // == Next (Forward) ==
            val currentIndex = holder.pager.currentItem
            // With one model, size - 1 is 0, so there is no forward move. With no models, the
            // bound is -1 and the click does nothing.
            if (currentIndex < ctx.models.size - 1) {
                val currentFilterName = ctx.models.getOrNull(ctx.getCurrentIndex())?.filterName
                val currentFilterIndex = ctx.getSpanCount()

                if (ctx.getState().uiState.value.filterApplyToAll && currentFilterName != null) {
                    val nextModel = ctx.models[currentIndex + 1]
                    nextModel.filterName = currentFilterName
                    nextModel.selectedFilterIndex = currentFilterIndex
                }
                holder.pager.setCurrentItem(currentIndex + 1)
            }
        }
    }
}
