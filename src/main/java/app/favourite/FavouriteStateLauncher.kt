package app.favourite

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import kotlinx.coroutines.flow.collect

internal class FavouriteStateLauncher(
    private val activity: FavouriteActivity
) {
    suspend operator fun invoke() {
        // Collection starts each time the activity reaches STARTED and is cancelled when it falls
        // below. The call suspends until the activity is destroyed.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            activity.viewModel.stateFlow.collect(
                FavouriteStateCollector(
                    activity
                )
            )
        }
    }
}
