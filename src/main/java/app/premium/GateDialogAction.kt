/*
 * Callback run when a rewarded ad ends: kind 1 reports the reward and any other kind reports a
 * failed watch. Both clear the host's loading state, and only while the host awaits a result do
 * they show a toast and resume the save.
 */
package app.premium

import android.content.Context
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import app.util7.j_2

class GateDialogAction(
    val owner: PremiumDecisionHandler,
    val activity: j_2,
    val kind: Int
) : () -> Unit {

    override fun invoke() {

        if (kind == 1) {

            owner.host.setLoading(false)

            val viewModel = owner.host

            // If no result is awaited, the callback only clears the loading state.
            if (viewModel.isAwaitingResult()) {
                (activity as Context).showCustomToast(
                    activity.getString(R.string.ad_unlocked),
                    isError = true
                )
                viewModel.continueSave()
            }

        } else {

            owner.host.setLoading(false)

            val viewModel = owner.host

            if (viewModel.isAwaitingResult()) {
                (activity as Context).showCustomToast(
                    activity.getString(R.string.ad_watch_failed),
                    isError = true
                )
                viewModel.continueSave()
            }

        }
    }
}
