package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting the documents outside any folder.
 */
class GetAllRootDocumentsUseCase(
    private val repository: FolderRepositoryContract
)
