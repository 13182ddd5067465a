package app.folder.usecase

import androidx.room.coroutines.createFlow
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import kotlinx.coroutines.flow.Flow
import app.data.db.DocumentQuery
import app.folder.FolderRepository
import app.folder.domain.FolderRepositoryContract

/**
 * Use case for getting all root folders (folders with no parent).
 */
@Suppress("UNCHECKED_CAST")
class GetAllRootFoldersUseCase(
    private val repository: FolderRepositoryContract
) {
    
    // Query flow on the folder DAO's database, watching the Folder table
    fun observeRootFolders(): Flow<List<Folder>> =
        createFlow((repository as FolderRepository).localDataSource.folderDao.database, false, arrayOf("Folder"), DocumentQuery(6)) as Flow<List<Folder>>
}
