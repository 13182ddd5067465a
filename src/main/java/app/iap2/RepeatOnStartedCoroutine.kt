package app.iap2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity
import kotlinx.coroutines.launch

/**
 * Collects the paywall state and events while [activity] is at least started.
 */
suspend fun repeatOnStartedCoroutine(activity: IapMainActivity) {
    // Both collectors are cancelled when the activity drops below STARTED and relaunched when it
    // starts again.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Each collector runs in its own launch because a single collect suspends, which would
        // block the other.
        launch { collectStateCoroutine(activity, this) }
        launch { collectEventsCoroutine(activity) }
    }
}
