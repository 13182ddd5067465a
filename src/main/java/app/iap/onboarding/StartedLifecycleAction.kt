/*
 * Runs collectStartedEffects while the activity is at least STARTED, cancels it on stop, and
 * restarts it on each new start.
 */
package app.iap.onboarding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity

class StartedLifecycleAction(private val activity: IapOnboardingV3Activity) {
    suspend fun run() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            activity.collectStartedEffects(activity)
        }
    }
}
