package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for deleting a folder.
 */
class DeleteFolderUseCase(val repository: FolderRepositoryContract) { }
