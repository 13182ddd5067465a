package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting the path to a folder.
 */
class GetFolderPathUseCase(
    val repository: FolderRepositoryContract
) {
    suspend operator fun invoke(folderId: String) = repository.getFolderPath(folderId)
}
