package app.folder.usecase

import app.callbacks.FeatureFlags
import app.data.db.DocumentQuery
import app.folder.FolderRepository
import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting all root folders with calculated statistics.
 */
class GetAllRootFoldersWithStatsUseCase(
    private val repository: FolderRepositoryContract
) {
    
    // Query flow watching both the MyDocument and Folder tables
    fun observeRootFoldersWithStats() =
        FeatureFlags.createFlow((repository as FolderRepository).localDataSource.folderDao.db, arrayOf("MyDocument", "Folder"), DocumentQuery(4))
}
