/*
 * Collects the view model's state flow with a kind-0 IapMain2Collector, suspending until
 * cancelled.
 */
package app.iap3

import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity

internal suspend fun IapMain2Activity.collectIapState() {
    val iapMain2Activity = this
    iapMain2Activity.viewModel.stateFlow.collect(IapMain2Collector(iapMain2Activity, 0))
}
