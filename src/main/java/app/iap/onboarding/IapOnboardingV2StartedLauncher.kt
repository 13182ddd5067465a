package app.iap.onboarding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class IapOnboardingV2StartedLauncher(private val activity: IapOnboardingV2Activity) {
    public suspend fun launchStarted() {
        val state = Lifecycle.State.STARTED
        val screen = activity
        // repeatOnLifecycle starts the block each time the activity reaches STARTED and cancels it
        // when the activity drops below that state.
        screen.repeatOnLifecycle(state, IapOnboardingV2StartedBlock(screen))
    }
}

/** What the launcher repeats while started (no file held it): the state (kind 0) and effect (kind 1) collectors. */
fun IapOnboardingV2StartedBlock(activity: IapOnboardingV2Activity): suspend CoroutineScope.() -> Unit = {
    launch { IapOnboardingV2StateCollector(activity).collectState() }
    launch { IapOnboardingV2FlowCollector(activity).collectFlow() }
}
