/*
 * Keeps the favourites screen loading: it sets a loading flag, joins the favourite-document and
 * favourite-PDF flows, and passes each pair to FavoritesMergeJob, which publishes the lists and
 * clears the flag. Collection runs until the caller is cancelled. Any other failure clears the
 * flag, stores the message in the error state and sends it as ShowError.
 */
package app.documents2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

class DocumentLoadJob(
    private val viewModel: FavouriteViewModel
) {

    suspend fun invoke(scope: CoroutineScope) {

        val _state = viewModel.favoritesState
        _state.update { currentState ->
            currentState.copy(isFavoritesLoading = true)
        }
        try {
            val docFlow = viewModel.documentUseCases.getFavoriteDocuments()
            // Emits again whenever the PdfModel table changes
            val pdfFlow = viewModel.pdfUseCases.getFavoritePdfs()
            // combine waits for a first value from each flow, then emits whenever either flow
            // emits. collectLatest cancels an unfinished merge when a newer pair arrives.
            docFlow.combine(pdfFlow) { docs, pdfs -> Pair(docs, pdfs) }
                .collectLatest { pair -> FavoritesMergeJob(viewModel)(pair) }
        } catch (e: Throwable) {
            // Cancellation is rethrown so that stopping the collector is not reported as an error.
            if (e is CancellationException) throw e
            _state.update { currentState ->
                currentState.copy(isFavoritesLoading = false)
            }
            val _errorState = viewModel.errorState
            _errorState.update {
                ErrorState(errorMessage = e.message ?: "Unknown error")
            }
            viewModel.eventChannel.send(ShowError(_errorState.value.errorMessage!!))
        }
    }


}
