package app.folder.usecase

import app.folder.domain.FolderRepositoryContract
import app.folder4.CreateFolderRequest

/**
 * Use case for creating a new folder.
 */
class CreateFolderUseCase(val repository: FolderRepositoryContract) {
    suspend operator fun invoke(request: CreateFolderRequest) = repository.createFolder(request)
}
