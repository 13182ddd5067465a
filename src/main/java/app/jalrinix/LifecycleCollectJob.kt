/*
 * Ties banner collection to a lifecycle: repeatOnLifecycle runs a StartedCollectJob for the banner
 * each time the owner reaches STARTED. It cancels that job when the owner drops below STARTED, and
 * it suspends until the owner is destroyed.
 */
package app.jalrinix

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class LifecycleCollectJob(
    private val lifecycleOwner: LifecycleOwner,
    private val banner: NewFeatureBanner
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        lifecycleOwner.repeatOnLifecycle(
            state = Lifecycle.State.STARTED,
            block = StartedCollectJob(banner, null)
        )
    }
}
