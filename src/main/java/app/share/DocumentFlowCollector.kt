package app.share

import androidx.lifecycle.k0_2
import callbacks.ViewModelCallback
import collectors.FlowCollectorAdapter
import kotlinx.coroutines.CoroutineScope

// Collects the document with the given id from the use cases of the view model.
class DocumentFlowCollector(
    private val viewModel: ShareViewModel,
    private val docId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the flow completes or the scope is cancelled; each emission goes to view
        // model callback 6.
        k0_2.a(viewModel.useCases.documentUseCase.observe(docId))
            .collect(FlowCollectorAdapter(ViewModelCallback(viewModel, 6), 9))
    }
}
