package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for moving several documents into a folder.
 */
class MoveDocumentsToFolderUseCase(
    private val repository: FolderRepositoryContract
)
