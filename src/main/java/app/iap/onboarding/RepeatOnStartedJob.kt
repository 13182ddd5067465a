/*
 * Runs OnboardingLaunchJobs each time the activity reaches STARTED, cancels it when the activity
 * stops and suspends until the lifecycle is destroyed.
 */
package app.iap.onboarding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity

@Suppress("UNCHECKED_CAST")
internal suspend fun repeatOnStartedLaunch(activity: IapOnboardingActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        (OnboardingLaunchJobs(activity, null) as suspend CoroutineScope.() -> Unit)(this)
    }
}
