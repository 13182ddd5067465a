package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for checking if a folder can have subfolders created.
 */
class CanCreateSubfolderUseCase(private val repository: FolderRepositoryContract) { }
