/*
 * Observes the view model's favoritesStateFlow with collectLatest and passes each FavoritesState
 * to a FavouriteListUpdateCoroutine. When a new state arrives, any update still running for the
 * previous state is cancelled.
 */
package app.favourite

import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class FavouriteFlowCollector(
    private val activity: FavouriteActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val flow = activity.viewModel.favoritesStateFlow
        flow.collectLatest(FavouriteListUpdateCoroutine(activity))
    }
}
