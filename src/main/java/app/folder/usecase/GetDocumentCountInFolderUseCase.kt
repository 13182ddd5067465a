package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for counting the documents in a folder.
 */
class GetDocumentCountInFolderUseCase(
    private val repository: FolderRepositoryContract
)
