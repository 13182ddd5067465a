/*
 * Ties billing event collection to the activity lifecycle. repeatOnLifecycle starts
 * BillingStateCollector each time the activity reaches STARTED, cancels it when the activity drops
 * below that state, and suspends until the activity is destroyed.
 */
package app.iap

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class WhenStartedCollector : suspend (CoroutineScope) -> Unit {
    private val activity: FragmentActivity
    private val billing: IapResultBannerController

    constructor(activity: FragmentActivity, billing: IapResultBannerController) {
        this.activity = activity
        this.billing = billing
    }

    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED, BillingStateCollector(billing))
    }
}
