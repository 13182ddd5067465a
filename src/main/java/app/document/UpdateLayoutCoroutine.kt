/*
 * Applies saved view preferences to the document list, but only while the page flow's current
 * fragment index is 1. It switches the RecyclerView between a grid, whose column count comes from
 * the context, and a linear layout, and sets the header toggle icon to match; errors in either
 * switch are logged and skipped. The adapter rebinds all its items only when its grid mode
 * actually changes. Sorting from the same state is then sent to the view model and the fragment's
 * views are refreshed.
 */
package app.document

import app.documents4.PreferencesState
import app.documents4.UpdateSorting
import app.pdf3.getColumnCount
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.logging.Logger3 as Logger

fun updateLayoutCoroutine(fragment: DocumentFragment, state: PreferencesState){
    val activeFragment = fragment
    if (activeFragment.viewModel.pageFlow.value.currentFragmentIndex == 1) {

        val isGrid = state.isGridView
        if (isGrid) {

            try {
                activeFragment.binding.itemList.layoutManager = GridLayoutManager(activeFragment.requireContext(), activeFragment.requireContext().getColumnCount())
                activeFragment.binding.headerAdapter.ivGridListView.setImageResource(2131231840)
            } catch (e: Exception) {
                Logger.e(e)
            }
        } else {
            try {
                activeFragment.binding.itemList.layoutManager = LinearLayoutManager(activeFragment.requireContext())
                activeFragment.binding.headerAdapter.ivGridListView.setImageResource(2131231739)
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
        activeFragment.adapter?.let {
            if (it.gridMode != isGrid) {
                it.gridMode = isGrid
                it.notifyItemRangeChanged(0, it.itemCount)
            }
        }
       fragment.viewModel.onAction(
            UpdateSorting(
                state.sortByName,
                state.sortAscending
            )
        )
       DocumentFragment.updateViews(fragment)
    }
}
