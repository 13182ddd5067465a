package app.splash

import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred

/**
 * The timeout returns null instead of throwing, so the pipeline always starts.
 */
internal suspend fun SplashActivity.splashDelayRoutine(signal: CompletableDeferred<Any?>) {
    // Wait at most 4 s for the pending work, then continue either way.
    withTimeoutOrNull(4000.milliseconds) { SplashWaitRoutine(signal)(this) }
    startDecidedSplashPipeline()
}
