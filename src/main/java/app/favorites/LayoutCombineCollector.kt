/*
 * Shows a check icon on the toolbar's left in edit mode and a back icon otherwise.
 */
package app.favorites

import app.tasks.CombinedFlow
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

class LayoutCombineCollector(private val fragment: FavoritesFragment) {
    suspend fun collect() {
        // combine emits only after both flows have produced a value, then again on each later
        // emission from either; only isEditMode is read.
        fragment.viewModel.folderFlow.combine(fragment.viewModel.selectionFlow) { nav, pref ->
            CombinedFlow(nav, pref)
        }.collectLatest {
            fragment.binding.toolbar.setLeftIcon(if (it.nav.isEditMode) R.drawable.ic_check else R.drawable.ic_back1)
        }
    }
}
