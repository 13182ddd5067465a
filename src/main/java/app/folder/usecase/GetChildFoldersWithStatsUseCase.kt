package app.folder.usecase

import app.callbacks.FeatureFlags
import app.data.db.RoomQueryTask
import app.folder.FolderRepository
import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting child folders with calculated statistics.
 */
class GetChildFoldersWithStatsUseCase(
    private val repository: FolderRepositoryContract
) {
    
    // Query flow watching the MyDocument and Folder tables, bound to the given parent id
    fun observeChildFoldersWithStats(parentId: String) =
        FeatureFlags.createFlow((repository as FolderRepository).localDataSource.folderDao.db, arrayOf("MyDocument", "Folder"), RoomQueryTask(parentId, 18))
}
