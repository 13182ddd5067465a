package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlinx.coroutines.delay

/** After a short wait, refreshes the deferred home state if the activity is resumed and not stopped. */
internal suspend fun HomeActivity.delayedHomeCheck() {
    delay(6000L)
    // Skips the refresh if the activity left the foreground during the six-second wait.
    if (isResumed && !isStopped) {
        clearDeferredRefresh()
        postDeferredRefresh()
    }
}
