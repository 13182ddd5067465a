/*
 * Walks the configured feature arrangement in order as a coroutine body. For each feature it sets
 * the current index, arms the countdown, emits a crossfade effect and waits out the countdown,
 * then finishes the cycle.
 */
package app.jalrinix

import app.crossfade.CrossfadeToFeature
import app.newfeature.NewFeatureVisibilityConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class FeatureCycleJob(
    private val config: NewFeatureVisibilityConfig,
    private val viewModel: NewFeatureVisibilityViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val total = config.arrangement.size
        for (i in 0 until total) {
            viewModel.stateFlow.update { state ->
                state.copy(currentIndex = i)
            }
            // Seconds to milliseconds, e.g. a transitionTimeSec of 5 gives 5000; remainingMs is
            // set before the emit, so the countdown starts from a full value.
            val delayMs = config.transitionTimeSec * 1000L
            viewModel.remainingMs = delayMs
            // The Boolean result of tryEmit is not checked.
            viewModel.effectChannel.tryEmit(
                CrossfadeToFeature(config.arrangement[i], i, total, config.transitionTimeSec)
            )
            viewModel.awaitCountdown(delayMs)
        }
        // With an empty arrangement the loop body never runs and the cycle finishes at once.
        viewModel.finishCycle()
    }
}
