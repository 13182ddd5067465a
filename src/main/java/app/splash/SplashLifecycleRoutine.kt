/*
 * Re-runs SplashCollectRoutine each time the activity reaches STARTED and cancels it when the
 * activity drops below that state. repeatOnLifecycle suspends until the lifecycle is destroyed.
 */
package app.splash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [SplashCollectRoutine] while the activity is at least started.
 */
internal class SplashLifecycleRoutine(
    private val activity: SplashActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED, SplashCollectRoutine(activity))
    }
}
