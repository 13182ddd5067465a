/*
 * Pushes each non-null paging value into the fragment's adapter, where a newer value cancels a
 * submitData still in progress.
 */
package app.favorites

import kotlinx.coroutines.flow.collectLatest

class ItemsCollector(private val fragment: FavoritesFragment) {
    suspend fun collect() {
        fragment.viewModel.pagingFlow.collectLatest {
            if (it != null) {
                fragment.favoritesAdapter.submitData(it)
            }
        }
    }
}
