/*
 * Builds a Room flow that emits the folders-with-stats list again whenever the MyDocument or
 * Folder table changes. It reaches the database through the use case's repository.
 */
package app.folderpicker

import androidx.room.coroutines.createFlow
import app.data.db.DocumentQuery
import app.folder.FolderRepository
import app.folder.usecase.GetAllFoldersWithStatsUseCase
import app.folder4.FolderWithStats
import kotlinx.coroutines.flow.Flow

class GetFoldersWithStats(
    private val getAllFoldersWithStats: GetAllFoldersWithStatsUseCase,
) {
    fun getFoldersWithStats(): Flow<List<FolderWithStats>> {
        // This cast requires the use case to hold a FolderRepository, or it throws.
        val repository = getAllFoldersWithStats.repository as FolderRepository
        // Observes the MyDocument and Folder tables
        return createFlow(
            repository.localDataSource.folderDao.database,
            false,
            arrayOf("MyDocument", "Folder"),
            DocumentQuery(5)
        ) as Flow<List<FolderWithStats>>
    }
}
