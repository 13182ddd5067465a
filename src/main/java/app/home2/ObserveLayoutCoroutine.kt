/*
 * Collects view settings and, while fragment index 0 is shown, applies grid or list layout, the
 * toggle icon, the adapter's grid mode and the item decoration. It then sends the sort fields to
 * the view model as UpdateSorting and refreshes the list, so each settings emission triggers a
 * re-sort.
 */
package app.home2

import app.pdf3.columnCount
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.documents4.UpdateSorting
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

// ViewModel → UI  (isGridView / sort changes)
suspend fun HomeFragment.ObserveLayoutCoroutine() {
    viewModel.settingsFlow.collectLatest { state ->
        val currentFrag = viewModel.pageFlow.value.currentFragmentIndex
        if (currentFrag != 0) return@collectLatest

        // Layout
        if (state.isGridView) {
            try {
                // The column count comes from the context's columnCount. Failures while creating
                // or setting the layout manager are logged, and the remaining steps still run.
                itemList.layoutManager = GridLayoutManager(
                    requireContext(), requireContext().columnCount
                )
                gridToggle.setImageResource(R.drawable.ic_three_row)
            } catch (e: Exception) {
                Timber.e(e)
            }
        } else {
            try {
                itemList.layoutManager = LinearLayoutManager(requireContext())
                gridToggle.setImageResource(R.drawable.ic_one_row)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        adapter?.gridMode = state.isGridView
        setDecorationEnabled(state.isGridView)

        // Sorting is resent on every emission, including one that only switches the layout.
        viewModel.onAction(
            UpdateSorting(
                state.sortByName,
                state.sortAscending
            )
        )
        refreshList()
    }
}
