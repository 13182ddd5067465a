/*
 * Applies a preferences state to the favorites list by choosing grid or list layout, syncing the
 * view-options icon and the adapter's grid flag, then sending sort settings and refreshing the
 * adapter.
 */
package app.favorites

import app.pdf3.columnCount
import com.syneza.cam.scanner.free.R
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.documents4.PreferencesState
import app.documents4.UpdateSorting
import app.pdf3.PdfHelper
import com.hm.admanagerx.RemoteConfigHelper

class LayoutUpdater(private val fragment: FavoritesFragment) {
    operator fun invoke(state: PreferencesState) {
        // isAndroidROrNewer with the flag on gives 2, and false with the flag off also gives 2, so
        // the two settings share one page index.
        val index = if (PdfHelper.isAndroidROrNewer()) {
            if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 2 else 1
        } else {
            if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 3 else 2
        }
        // Only react while this page is the current one
        if (fragment.viewModel.pageFlow.value.currentFragmentIndex != index) return
        val isGrid = state.pendingFiles
        // The layout manager and icon are replaced only when the wanted kind differs from the
        // current one.
        if (isGrid != fragment.binding.recyclerView.layoutManager is GridLayoutManager) {
            fragment.binding.recyclerView.layoutManager = if (isGrid) {
                GridLayoutManager(fragment.requireContext(), fragment.requireContext().columnCount)
            } else {
                LinearLayoutManager(fragment.requireContext())
            }
            fragment.binding.viewOptions.tertiary.setImageResource(if (isGrid) R.drawable.ic_grid else R.drawable.ic_list)
        }
        if (fragment.favoritesAdapter.grid != isGrid) {
            fragment.favoritesAdapter.grid = isGrid
            // Marks every item as changed so each row rebinds with the new grid flag.
            fragment.favoritesAdapter.notifyItemRangeChanged(0, fragment.favoritesAdapter.itemCount)
        }
        fragment.viewModel.onAction(UpdateSorting(state.sortByName, state.sortAscending))
        fragment.refreshAdapter()
    }
}
