/*
 * Subscribes to the view model's folderFlow and suspends until it completes or is cancelled.
 */
package app.favorites

import kotlinx.coroutines.flow.collectLatest

class CountCollector(private val fragment: FavoritesFragment) {
    suspend fun collect() {
        fragment.viewModel.folderFlow.collectLatest {  }
    }
}
