/*
 * Runs both paywall collectors side by side each time the activity reaches STARTED, cancels them
 * on stop and suspends until destroyed.
 */
package app.iap.onboarding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import kotlinx.coroutines.launch

suspend fun IapOnboardingV1Activity.launchJobsWhenStarted() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { collectPaywallState() }
        launch { collectProductUpdates() }
    }
}
