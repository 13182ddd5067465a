package app.folder.usecase

import app.folder.FolderRepository
import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting a folder by ID.
 */
class GetFolderByIdUseCase(
    private val repository: FolderRepositoryContract
) {
    
    /**
     * Casts to FolderRepository, so any other FolderRepositoryContract implementation throws
     * ClassCastException here.
     */
    suspend operator fun invoke(folderId: String) =
        (repository as FolderRepository).getFolderById(folderId)
}
