package app.folder.usecase

import app.folder.domain.FolderRepositoryContract
import app.folder4.MoveFolderRequest

/**
 * Use case for moving a folder to a different parent folder.
 */
class MoveFolderUseCase(
    val repository: FolderRepositoryContract
) {
    suspend operator fun invoke(request: MoveFolderRequest) = repository.moveFolder(request)
}
