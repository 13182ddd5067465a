package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for creating a new folder.
 */
class CreateFolderUseCase(private val repository: FolderRepositoryContract) { }
