package app.datastore.mapping

import app.events.StateCollector
import app.flow.U_2

class PreviewCollector(private val controller: CompressController) {

    suspend fun run() {
        val flow = controller.viewModel.state.flow
        // Kind 0 sends the state flow through a kind-0 MappingFlowCollector.
        val effectFlow = U_2.j(FlowAdapter(flow, 0))
        effectFlow.collect(
            StateCollector(
                controller,
                7,
            ),
        )
    }
}
