/*
 * Collects the events flow reached through the controller's lazyBannerService, passing each
 * emitted value to a StateCollector built with the controller and 14, and suspends while the flow
 * runs.
 */
package app.iap

import app.events.StateCollector
import kotlinx.coroutines.CoroutineScope

class BillingStateCollector : suspend (CoroutineScope) -> Unit {
    private val billing: IapResultBannerController

    constructor(billing: IapResultBannerController) {
        this.billing = billing
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val flow = billing.lazyBannerService.value.events
        val collector = StateCollector(billing, 14)
        flow.collect(collector)
    }
}
