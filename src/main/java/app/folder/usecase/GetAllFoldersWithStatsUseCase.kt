package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting all folders with calculated statistics.
 */
class GetAllFoldersWithStatsUseCase(
    val repository: FolderRepositoryContract
) { }
