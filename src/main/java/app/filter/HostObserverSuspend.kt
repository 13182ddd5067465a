/*
 * Forwards each UI state of the processing view model to StateCollector.
 */
package app.filter

import app.events.StateCollector

suspend fun hostObserverSuspend(host: EditorViewModel) {
    val vm = host.processingViewModel
    val flow = vm.uiState
    flow.collect(StateCollector(host, 3))
}
