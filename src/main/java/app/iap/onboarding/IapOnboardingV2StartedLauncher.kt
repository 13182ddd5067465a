package app.iap.onboarding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity

class IapOnboardingV2StartedLauncher(private val activity: IapOnboardingV2Activity) {
    public suspend fun launchStarted() {
        val state = Lifecycle.State.STARTED
        val screen = activity
        // repeatOnLifecycle starts the block each time the activity reaches STARTED and cancels it
        // when the activity drops below that state.
        screen.repeatOnLifecycle(state, IapOnboardingV2StartedBlock(screen))
    }
}
