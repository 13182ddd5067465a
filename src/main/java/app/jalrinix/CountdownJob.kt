/*
 * Counts down the view model's remainingMs as a coroutine body, but only while visibleFlow reports
 * true, and ends when the value reaches zero.
 */
package app.jalrinix

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

class CountdownJob(private val viewModel: NewFeatureVisibilityViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Waits on visibleFlow, then counts remainingMs down in steps of at most 200 ms.
        while (viewModel.remainingMs > 0L) {
            // Suspends until visibleFlow yields true, so a hidden banner holds the clock; the
            // check is made only at the start of each step.
            viewModel.visibleFlow.first { it }
            val duration = minOf(200L, viewModel.remainingMs)
            val startTime = SystemClock.elapsedRealtime()
            delay(duration)
            // Measured wall time is subtracted instead of duration; with 450 ms left the steps are
            // 200, 200 and 50, and a late wake-up just ends the loop sooner.
            val elapsed = SystemClock.elapsedRealtime() - startTime
            viewModel.remainingMs = (viewModel.remainingMs - elapsed).coerceAtLeast(0L)
        }
    }
}
