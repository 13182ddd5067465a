package app.folder.usecase

import androidx.room.coroutines.createFlow
import app.data.db.DocumentQuery
import app.folder.FolderRepository
import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting all root folders (folders with no parent).
 */
class GetAllRootFoldersUseCase(
    private val repository: FolderRepositoryContract
) {
    
    // Query flow on the folder DAO's database, watching the Folder table
    fun observeRootFolders() =
        createFlow((repository as FolderRepository).localDataSource.folderDao.database, false, arrayOf("Folder"), DocumentQuery(6))
}
