package app.folder.usecase

import androidx.room.coroutines.createFlow
import app.data.db.RoomQueryTask
import app.folder.FolderRepository
import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting child folders of a parent folder.
 */
class GetChildFoldersUseCase(
    private val repository: FolderRepositoryContract
) {
    
    // Query flow on the Folder table, bound to the given parent id
    fun observeChildFolders(parentId: String) =
        createFlow((repository as FolderRepository).localDataSource.folderDao.database, false, arrayOf("Folder"), RoomQueryTask(parentId, 19))
}
