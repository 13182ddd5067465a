package app.folder.usecase

import androidx.room.coroutines.createFlow
import app.data.db.RoomQueryTask
import app.folder.FolderRepository
import app.folder.domain.FolderRepositoryContract
import app.folder4.FolderWithStats
import kotlinx.coroutines.flow.Flow

/**
 * Use case for getting the current folder details with calculated statistics.
 */
class GetCurrentFolderWithStatsUseCase(
    private val repository: FolderRepositoryContract
) {
    // Follows both tables, as the root list does; null once the folder is gone.
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(folderId: String): Flow<FolderWithStats?> =
        createFlow((repository as FolderRepository).localDataSource.folderDao.database, false, arrayOf("MyDocument", "Folder"), RoomQueryTask(folderId, 9)) as Flow<FolderWithStats?>
}
