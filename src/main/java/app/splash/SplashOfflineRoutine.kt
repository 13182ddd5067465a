package app.splash

import app.docs.util.startDocsActivity
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Offline path of the splash screen: waits a second, then opens the docs screen.
 */
internal class SplashOfflineRoutine(private val activity: SplashActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // delay is cancellable, so if the scope is cancelled within the second, the docs screen
        // never opens.
        delay(1000L)
        Timber.d("Starting docs activity - offline mode")
        activity.startDocsActivity("splash screen")
    }
}
