/*
 * Calls updatePinDrawable on the fragment for every selectionFlow emission, ignoring the emitted
 * value.
 */
package app.favorites

import kotlinx.coroutines.flow.collectLatest

class PinnedCollector(private val fragment: FavoritesFragment) {
    suspend fun collect() {
        fragment.viewModel.selectionFlow.collectLatest {
            fragment.updatePinDrawable()
        }
    }
}
