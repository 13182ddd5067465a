package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting a folder with its statistics (document counts).
 */
class GetFolderWithStatsUseCase(
    val repository: FolderRepositoryContract
) { }
