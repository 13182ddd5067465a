/*
 * Handles walkthrough state emissions: when the walkthrough should show and the activity allows
 * resuming, it schedules a delayed home task and resumes the visible fragment. The flag is owned
 * by the caller, so it stays set across emissions.
 */
package app.home

import android.os.Handler
import android.os.Looper
import app.documents4.WalkthroughState
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class HomeStateCollector(private val activity: HomeActivity, private val handlerPosted: Ref.BooleanRef) : FlowCollector<WalkthroughState> {
    override suspend fun emit(walkthroughState: WalkthroughState) {
        if (walkthroughState.shouldShowWalkthrough && this.activity.resumeAllowed) {
            // The delayed task is posted only once per collection
            if (!handlerPosted.element) {
                handlerPosted.element = true
                // This runs on the main looper 500 ms later, whatever thread emit runs on.
                Handler(Looper.getMainLooper()).postDelayed(HomeActivityTask(this.activity, 8), 500)
            }
            // Unlike the post, this runs on every qualifying emission.
            HomeActivity.resumeVisibleFragment(this.activity)
        }
    }
}
