/*
 * Starts loading the home document list: marks it loading, resets search state with a null
 * argument, then follows the document table until the collector is cancelled. A failure thrown
 * while creating or collecting the flow ends loading and records the message in both document and
 * search state.
 */
package app.pdf5

import androidx.room.coroutines.createFlow
import app.data.db.DocumentQuery
import app.documents4.SearchState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

suspend fun loadDocumentsAction(viewModel: HomeViewModel) {
    viewModel.documentsState.update { it.copy(isLoading = true) }
    viewModel.searchState.update { SearchState(null) }
    try {
        // collectLatest keeps this call suspended while the table is observed, and a new emission
        // cancels any unfinished updateHomeDocuments call.
        val getAllDocuments = viewModel.documentUseCases.getAllDocuments
        // Observes the "MyDocument" table and re-delivers the documents on every change
        createFlow(
            getAllDocuments.repository.dataSource.documentDao.database,
            false,
            arrayOf("MyDocument"),
            DocumentQuery(0)
        ).collectLatest { viewModel.updateHomeDocuments(it as List<Any>) }
    } catch (e: Throwable) {
        val t = e
        // A throwable without a message still leaves a non-null error text.
        val message = t.message ?: "Unknown error"
        viewModel.documentsState.update { documentListState -> documentListState.copy(isLoading = false, error = message) }
        viewModel.searchState.update { SearchState(message) }
    }
}
