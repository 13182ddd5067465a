package app.iap.onboarding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity

internal suspend fun repeatOnStartedLaunch(activity: IapOnboardingActivity) {
    // Collection restarts on each STARTED and is cancelled below it, so a stopped screen gets no
    // updates.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { collectPaywallState(activity) }
        launch { collectPaywallEvents(activity) }
    }
}
