package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for checking if a folder can be moved to a new parent.
 */
class CanMoveFolderUseCase(val repository: FolderRepositoryContract) { }
