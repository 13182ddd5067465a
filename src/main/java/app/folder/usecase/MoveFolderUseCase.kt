package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for moving a folder to a different parent folder.
 */
class MoveFolderUseCase(
    private val repository: FolderRepositoryContract
) { }
