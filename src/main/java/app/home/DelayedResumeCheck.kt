/*
 * Waits two seconds, then requests the paywall if the lifecycle is at least RESUMED; otherwise
 * hands a DelayedAction to runWhenResumed.
 */
package app.home

import androidx.lifecycle.Lifecycle
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun HomeActivity.delayedResumeCheck() {
    delay(2000L.milliseconds)
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        requestPaywall()
    } else {
        runWhenResumed(DelayedAction(this, 8))
    }
}
