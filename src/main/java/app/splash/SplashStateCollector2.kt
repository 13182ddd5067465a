/*
 * Passes each ad manager event to onStateChange with goForward and configMissing.
 */
package app.splash

import com.syneza.cam.scanner.free.activity.splash.SplashActivity

internal suspend fun SplashActivity.splashStateCollector2() {
    adManager.eventFlow.collect { e -> e.onStateChange(::goForward, SplashActivity.configMissing) }
}
