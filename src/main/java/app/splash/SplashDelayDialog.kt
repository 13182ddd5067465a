/*
 * Waits two seconds, then starts the splash unless the activity is destroyed.
 */
package app.splash

import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import kotlinx.coroutines.delay

internal suspend fun SplashActivity.splashDelayDialog() {
    delay(2000L)
    runIfNotDestroyed { startSplash() }
}
