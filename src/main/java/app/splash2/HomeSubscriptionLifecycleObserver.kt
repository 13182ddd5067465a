package app.splash2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity

import kotlinx.coroutines.launch

internal suspend fun observeLifecycle(
    activity: HomeSubscriptionActivity
) {
    // The block is cancelled on stop and rerun on every start, so data reloads and both collectors
    // restart each time.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        loadSubscriptionData(activity)
        // Both flows never complete, so each is collected in its own coroutine.
        launch { observeStateFlow(activity) }
        launch { observeEvents(activity) }
    }
}
