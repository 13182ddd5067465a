package app.documents3

import kotlinx.coroutines.flow.update

internal suspend fun loadDocumentsByIds(viewModel: BrowseViewModel, documentIds: List<String>, targetFolderId: String?) {
            // Get documents by IDs from repository
            // With a duplicate doc_id, associateBy keeps the last document.
            val documentsById = viewModel.documentUseCases.getDocumentsByIds(documentIds).associateBy { it.doc_id }

            // Keep the requested order and skip IDs that were not found
            val documents = documentIds.mapNotNull { documentsById[it] }

                    // Create move operation data
                    viewModel._moveDocumentsState.update {
                        // Replaces the move state even when no ID was found and the list is empty.
                        it.copy(
                            documentsToMove = documents,
                            sourceFolderId = targetFolderId,
                        )
                    }
}
