package app.share

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

// Collects the document with the given id from the use cases of the view model.
class DocumentFlowCollector(
    private val viewModel: ShareViewModel,
    private val docId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the flow completes or the scope is cancelled; each emission replaces the
        // state's document and keeps the other fields.
        viewModel.useCases.getUpdatedDocFromDb.observeDocumentById(docId).distinctUntilChanged()
            .collect { docs -> viewModel.uiState.update { it.copy(document = docs) } }
    }
}
