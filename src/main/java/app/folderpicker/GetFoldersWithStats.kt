package app.folderpicker

import app.callbacks.FeatureFlags
import app.data.db.DocumentQuery
import app.data.repository.DocumentRepository
import app.folder.usecase.GetAllFoldersWithStatsUseCase
import app.folder4.FolderWithStats
import kotlinx.coroutines.flow.Flow

class GetFoldersWithStats(
    private val getAllFoldersWithStats: GetAllFoldersWithStatsUseCase,
) {
    /**
     * Re-emits whenever either listed table changes. The repository cast throws ClassCastException
     * if the use case holds another implementation.
     */
    fun getFoldersWithStats(): Flow<List<FolderWithStats>> {
        val repository = getAllFoldersWithStats.repository as DocumentRepository
        // Observes the MyDocument and Folder tables
        return FeatureFlags.createFlow(
            repository.localDataSource.folderDao.db,
            arrayOf("MyDocument", "Folder"),
            DocumentQuery(5)
        )
    }
}
