/*
 * Collects the view model's state through a kind-0 FlowAdapter, drops consecutive equal values,
 * and hands each remaining value to a StateCollector built with the controller.
 */
package app.datastore.mapping

import app.events.StateCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class PreviewCollector(private val controller: CompressController) {

    suspend fun run() {
        val flow = controller.viewModel.state
        val effectFlow = FlowAdapter(flow, 0).distinctUntilChanged()
        effectFlow.collect(
            StateCollector(
                controller,
                7,
            ),
        )
    }
}
