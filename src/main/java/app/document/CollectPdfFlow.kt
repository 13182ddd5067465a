/*
 * Suspends while collecting the view model's toastFlow into a StateCollector built with this
 * fragment.
 */
package app.document

import app.events.StateCollector

suspend fun CollectPdfFlow(fragment: DocumentFragment) {
 fragment.viewModel.toastFlow.collect(
 StateCollector(fragment, 13)
 )
}
