/*
 * Coroutine body that sends every effect from the banner's view model to the banner's crossfade
 * handling, as long as the collecting scope is active.
 */
package app.jalrinix

import kotlinx.coroutines.CoroutineScope

class EffectsCollectJob(private val banner: NewFeatureBanner) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        banner.viewModel.effectFlow.collect(EffectCollector(banner, 0))
    }
}
