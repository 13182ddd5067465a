/*
 * Hands each preferencesFlow value to a new LayoutUpdater, which applies layout and sorting to the
 * fragment.
 */
package app.favorites

import kotlinx.coroutines.flow.collectLatest

class PreferencesCollector(private val fragment: FavoritesFragment) {
    suspend fun collect() {
        fragment.viewModel.preferencesFlow.collectLatest {
            LayoutUpdater(fragment)(it)
        }
    }
}
