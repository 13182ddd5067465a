/*
 * Reads the host's control model in the calling coroutine's context, then switches to the main
 * dispatcher to build the paywall block with it.
 */
package app.premium

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaywallLaunchCoroutine(
    private val presenter: PremiumDecisionHandler,
    private val activity: Activity
) {
    suspend fun run() {
        val controlModel = presenter.host.getControlModel()

        withContext(Dispatchers.Main) {
            ShowPaywallBlock(
                activity,
                presenter,
                controlModel
            )
        }
    }
}
