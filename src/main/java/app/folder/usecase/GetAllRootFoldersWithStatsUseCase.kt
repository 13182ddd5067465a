package app.folder.usecase

import androidx.room.coroutines.createFlow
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
        createFlow((repository as FolderRepository).localDataSource.folderDao.database, false, arrayOf("MyDocument", "Folder"), DocumentQuery(4))
}
