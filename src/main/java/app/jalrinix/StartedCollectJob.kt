package app.jalrinix

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The new-feature banner's collection while Home is started (missing; written from
 * `LifecycleCollectJob`, whose R8 suspend lambda it is): the view model's effects go to the
 * banner.
 */
class StartedCollectJob(private val banner: NewFeatureBanner, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EffectsCollectJob(banner).invoke(scope)
    }
}
