/*
 * Feeds each billing purchase outcome to a kind 1 collector for the fragment.
 */
package app.filter

import app.billing.BillingRepository

suspend fun eventObserverSuspend(fragment: FilterFragment) {
    val src = fragment.getFilterSource() as BillingRepository
    val flow = src.eventFlow
    flow.collect(EditorEventCollector(fragment, 1))
}
