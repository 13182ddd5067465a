/*
 * Declares the suspend folder operations as one interface, so the use cases depend on it rather
 * than on an implementation. Each call must run inside a coroutine, and most of them report
 * through a Result rather than a plain value.
 */
package app.folder.domain

import app.folder4.CreateFolderRequest
import app.folder4.DeleteFolderRequest
import app.folder4.MoveFolderRequest
import app.folder4.Result
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

/**
 * The folder operations the folder use cases run; FolderRepository implements them over the
 * Room database.
 */
interface FolderRepositoryContract {
    suspend fun createFolder(request: CreateFolderRequest): Result
    suspend fun deleteFolder(request: DeleteFolderRequest): Result
    /**
     * Returns nothing, unlike deleteFolder, so a caller gets no Result to inspect.
     */
    suspend fun deleteFolderRecursively(folderId: String)
    suspend fun getNestingLevel(folderId: String?): Int
    /**
     * Takes the same nullable id as getNestingLevel but answers only yes or no.
     */
    suspend fun isValidNestingLevel(folderId: String?): Boolean
    suspend fun isFolderNameAvailable(name: String): Boolean
    suspend fun getFolderById(folderId: String): Result
    suspend fun getFolderPath(folderId: String): Result
    suspend fun getFolderWithStats(folderId: String): Result
    suspend fun moveDocumentToFolder(documentId: String, folderId: String?): Result
    suspend fun moveFolder(request: MoveFolderRequest): Result
    suspend fun updateFolder(folder: Folder): Result
}
