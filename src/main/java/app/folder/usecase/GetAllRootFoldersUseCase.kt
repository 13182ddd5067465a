package app.folder.usecase

import app.callbacks.FeatureFlags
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
        FeatureFlags.createFlow((repository as FolderRepository).localDataSource.folderDao.db, arrayOf("Folder"), DocumentQuery(6))
}
