package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting the path to a folder.
 */
class GetFolderPathUseCase(
    private val repository: FolderRepositoryContract
) { }
