package app.folder.usecase

import androidx.room.coroutines.createFlow
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import kotlinx.coroutines.flow.Flow
import app.data.db.RoomQueryTask
import app.folder.FolderRepository
import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting child folders of a parent folder.
 */
@Suppress("UNCHECKED_CAST")
class GetChildFoldersUseCase(
    private val repository: FolderRepositoryContract
) {
    
    // Query flow on the Folder table, bound to the given parent id
    fun observeChildFolders(parentId: String): Flow<List<Folder>> =
        createFlow((repository as FolderRepository).localDataSource.folderDao.database, false, arrayOf("Folder"), RoomQueryTask(parentId, 19)) as Flow<List<Folder>>
}
