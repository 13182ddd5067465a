package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting documents in a folder.
 */
class GetDocumentsInFolderUseCase(
    private val repository: FolderRepositoryContract
) { }
