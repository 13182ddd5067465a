package app.folder.usecase

import androidx.room.coroutines.createFlow
import app.folder4.FolderWithStats
import kotlinx.coroutines.flow.Flow
import app.data.db.DocumentQuery
import app.folder.FolderRepository
import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting all root folders with calculated statistics.
 */
@Suppress("UNCHECKED_CAST")
class GetAllRootFoldersWithStatsUseCase(
    private val repository: FolderRepositoryContract
) {
    
    // Query flow watching both the MyDocument and Folder tables
    fun observeRootFoldersWithStats(): Flow<List<FolderWithStats>> =
        createFlow((repository as FolderRepository).localDataSource.folderDao.database, false, arrayOf("MyDocument", "Folder"), DocumentQuery(4)) as Flow<List<FolderWithStats>>
}
