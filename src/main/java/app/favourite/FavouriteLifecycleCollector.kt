package app.favourite

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity

/**
 * Collects the favourite screen's flows while the activity is at least STARTED.
 */
class FavouriteLifecycleCollector(private val activity: FavouriteActivity) {

    suspend fun observe() {
        // Collection is cancelled when the activity stops, and a fresh collector is created each
        // time it starts again.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FavouriteFlowCollector(activity).invoke(this)
        }
    }
}
