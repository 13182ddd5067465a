package app.folder.usecase

import androidx.room.coroutines.createFlow
import app.folder4.FolderWithStats
import kotlinx.coroutines.flow.Flow
import app.data.db.RoomQueryTask
import app.folder.FolderRepository
import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting child folders with calculated statistics.
 */
@Suppress("UNCHECKED_CAST")
class GetChildFoldersWithStatsUseCase(
    private val repository: FolderRepositoryContract
) {
    
    // Query flow watching the MyDocument and Folder tables, bound to the given parent id
    fun observeChildFoldersWithStats(parentId: String): Flow<List<FolderWithStats>> =
        createFlow((repository as FolderRepository).localDataSource.folderDao.database, false, arrayOf("MyDocument", "Folder"), RoomQueryTask(parentId, 18)) as Flow<List<FolderWithStats>>
}
