package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for updating folder details.
 */
class UpdateFolderUseCase(
    val repository: FolderRepositoryContract
) { }
