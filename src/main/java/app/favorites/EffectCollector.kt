/*
 * Passes every snackbarFlow value to a new StateCollector for the fragment, handling each value in
 * full before the next.
 */
package app.favorites

import app.events.StateCollector

class EffectCollector(private val fragment: FavoritesFragment) {
    suspend fun collect() {
        fragment.viewModel.snackbarFlow.collect {
            StateCollector(fragment, 16).emit(it)
        }
    }
}
