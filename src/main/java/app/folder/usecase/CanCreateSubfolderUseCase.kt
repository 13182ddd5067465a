package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for checking if a folder can have subfolders created.
 */
class CanCreateSubfolderUseCase(val repository: FolderRepositoryContract) {
    // A subfolder fits under parentId while that folder is below the nesting limit; null (root) always fits.
    suspend operator fun invoke(parentId: String?) = repository.isValidNestingLevel(parentId)
}
