/*
 * Feeds each plan map from the billing repository's skuDetails to a kind 0 collector.
 */
package app.filter

import app.billing.BillingRepository

suspend fun stateObserverSuspend(fragment: FilterFragment) {
    val src = fragment.getFilterSource() as BillingRepository
    val flow = src.skuDetails
    flow.collect(EditorEventCollector(fragment, 0))
}
