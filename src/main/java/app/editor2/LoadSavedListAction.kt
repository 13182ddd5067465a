/*
 * Fetches the saved signatures and stores them in the current signature state.
 */
package app.editor2

import kotlinx.coroutines.flow.update

class LoadSavedListAction(
    private val viewModel: EditorViewModel,
) {
    suspend fun run() {
        // Any failure from the use case yields an empty list instead of propagating.
        val saved = runCatching {
            viewModel.signatureUseCases.listSavedSignatures()
        }.getOrDefault(emptyList())
        // With a null signature the state stays unchanged and the fetched list is dropped.
        viewModel.uiState.update { state ->
            state.signature?.let { sig ->
                state.copy(signature = sig.copy(savedSignatures = saved))
            } ?: state
        }
    }
}
