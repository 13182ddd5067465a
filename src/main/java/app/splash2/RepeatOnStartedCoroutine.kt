/*
 * While the activity is started, collects state and effects in two parallel coroutines, cancelled
 * on stop and restarted on start.
 */
package app.splash2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import kotlinx.coroutines.launch

internal suspend fun SplashSubscriptionActivity.repeatOnStarted() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { observeState() }
        launch { observeEvents() }
    }
}
