/*
 * Collects the view model's effects flow with a kind-1 IapMain2Collector, suspending until
 * collection is cancelled.
 */
package app.iap3

import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity

internal suspend fun IapMain2Activity.collectIapEvents() {
    val iapMain2Activity = this
    iapMain2Activity.viewModel.effectsFlow.collect(IapMain2Collector(iapMain2Activity, 1))
}
