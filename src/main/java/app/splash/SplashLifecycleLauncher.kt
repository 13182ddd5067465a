/*
 * Runs the splash state collector each time the activity reaches STARTED and cancels it when the
 * activity drops below that state.
 */
package app.splash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.splash.SplashActivity

internal suspend fun SplashActivity.splashLifecycleLauncher() {
    repeatOnLifecycle(Lifecycle.State.STARTED) { splashStateCollector2() }
}
