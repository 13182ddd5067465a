/*
 * Collects the view model's state flow while the activity is at least STARTED and passes each
 * FavouriteSnapshot to a FavouriteStateCollector. A new collector is built on every start, and
 * collection is cancelled on stop.
 */
package app.favourite

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.documents2.FavouriteSnapshot
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import kotlinx.coroutines.flow.collect

internal class FavouriteStateLauncher(
    private val activity: FavouriteActivity
) {
    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The collector is the compiler's suspend lambda (snapshot, continuation) -> result.
            @Suppress("UNCHECKED_CAST")
            val collector = FavouriteStateCollector(activity, null) as suspend (FavouriteSnapshot) -> Unit
            activity.viewModel.stateFlow.collect { collector(it) }
        }
    }
}
