package app.folder.usecase

import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting the current folder details with calculated statistics.
 */
class GetCurrentFolderWithStatsUseCase(
    private val repository: FolderRepositoryContract
) { }
