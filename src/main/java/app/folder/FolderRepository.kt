/*
 * Stores and reads folders through the data source and reports most outcomes as Success or
 * FolderError results instead of throwing. The public result-returning methods catch exceptions
 * and turn them into DatabaseError, falling back to "Unknown error" when the message is null.
 * Depth is found by walking parent_folder_id links upward in getNestingLevel, which createFolder
 * and moveFolder call through isValidNestingLevel before any write. deleteFolder either removes a
 * whole subtree through deleteFolderRecursively or hands the folder's subfolders and documents to
 * its parent before removing it.
 */
package app.folder

import app.data.source.FolderDataSource
import app.folder.domain.FolderRepositoryContract
import app.folder4.CreateFolderRequest
import app.folder4.DeleteFolderRequest
import app.folder4.FolderError
import app.folder4.FolderPathItem
import app.folder4.MoveFolderRequest
import app.folder4.Result
import app.folder4.Success
import app.logging.Logger3 as Logger
import androidx.room.util.appendPlaceholders
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.syneza.cam.scanner.free.domain.models.folder.FolderException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

class FolderRepository(
    val localDataSource: FolderDataSource,
) : FolderRepositoryContract {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    companion object {
        // A parent may take a child only while its depth is below this, with a top-level folder
        // counting as depth 1; children of depth-2 folders pass (2 < 3), children of depth-3
        // folders fail (3 < 3), so the deepest folder sits at depth 3.
        private const val MAX_NESTING_LEVEL = 3
    }

    /**
     * The nesting check runs before the parent lookup, so an unknown parent id has depth 0, passes
     * that check and is rejected here as InvalidParent; the name is not checked for uniqueness.
     */
    override suspend fun createFolder(request: CreateFolderRequest): Result {
        return try {
            // Validate nesting level
            if (!isValidNestingLevel(request.parentFolderId)) {
                return FolderError(FolderException.InvalidNestingLevel)
            }

            // Validate parent folder exists (if specified)
            if (request.parentFolderId != null) {
                val parentFolder = localDataSource.getFolderById(request.parentFolderId)
                if (parentFolder == null) {
                    return FolderError(FolderException.InvalidParent)
                }
            }

            // Both timestamps hold the same epoch-millisecond value stored as a decimal string.
            val currentTime = System.currentTimeMillis().toString()
            // The id is a fresh random UUID, so repeated requests with the same name create
            // separate folders.
            val newFolder =
                Folder(
                    folder_id = UUID.randomUUID().toString(),
                    folder_name = request.folderName,
                    parent_folder_id = request.parentFolderId,
                    date_created = currentTime,
                    date_modified = currentTime,
                    folder_color = request.folderColor
                )

            localDataSource.insertFolder(newFolder)
            Logger.d("Created folder: ${newFolder.folder_name} with ID: ${newFolder.folder_id}")
            Success(newFolder)
        } catch (e: Exception) {
            Logger.e(e, "Error creating folder: ${request.folderName}")
            FolderError(FolderException.DatabaseError(e.message ?: "Unknown error"))
        }
    }

    /**
     * A missing folder returns FolderNotFound before anything is written.
     */
    override suspend fun deleteFolder(request: DeleteFolderRequest): Result {
        val folderId = request.folderId
        return try {
            val folder = localDataSource.getFolderById(folderId)
            if (folder == null) {
                return FolderError(FolderException.FolderNotFound)
            }

            if (request.deleteContents) {
                // Delete all documents, subfolders and the folder itself
                deleteFolderRecursively(folderId)
            } else {
                val currentTime = System.currentTimeMillis().toString()
                // Move all subfolders to parent folder
                val subfolders = localDataSource.getSubfolders(folderId)
                // Direct subfolders are moved to the deleted folder's parent, or become top-level
                // when that parent is null; their own children move with them.
                subfolders.forEach { subfolder ->
                    val updatedSubfolder = subfolder.copy(parent_folder_id = folder.parent_folder_id)
                    localDataSource.saveFolder(updatedSubfolder)
                }
                if (folder.parent_folder_id != null) {
                    // Get all documents in folder and move them
                    val documents = localDataSource.getMyDocumentsInFolder(folderId)
                    val docIds = documents.map { document -> document.doc_id }
                    val targetFolderId = folder.parent_folder_id
                    // With three documents this builds "UPDATE MyDocument SET folder_id = ? WHERE
                    // doc_id IN (?,?,?)", as appendPlaceholders writes one comma-separated
                    // placeholder per id.
                    val builder = StringBuilder("UPDATE MyDocument SET folder_id = ? WHERE doc_id IN (")
                    appendPlaceholders(builder, docIds.size)
                    val query = builder.append(")").toString()
                    // The target id is passed before the id list, matching the order of the
                    // placeholders, where the first one sets folder_id.
                    localDataSource.execute(query, targetFolderId, docIds)
                } else {
                    // Move all documents to Ungrouped (null)
                    localDataSource.moveDocumentsToUngrouped(folderId)
                }
                Logger.d("Moved contents to parent/root from folder: $folderId")
            }

            // Delete the folder itself
            localDataSource.deleteFolder(folderId)
            Logger.d("Deleted folder: $folderId")

            Success(Unit)
        } catch (e: Exception) {
            Logger.e(e, "Error deleting folder: $folderId")
            FolderError(FolderException.DatabaseError(e.message ?: "Unknown error"))
        }
    }

    /**
     * Depth-first: each child subtree is fully deleted before this folder's documents and the
     * folder itself. It has no try/catch, so failures reach the caller; deleteFolder turns them
     * into DatabaseError.
     */
    override suspend fun deleteFolderRecursively(folderId: String) {
        // Delete subfolders
        val subfolders = localDataSource.getSubfolders(folderId)
        subfolders.forEach { subfolder ->
            deleteFolderRecursively(subfolder.folder_id)
        }

        // Delete all documents in this folder
        localDataSource.deleteDocumentsInFolder(folderId)
        Logger.d("Deleted all documents in folder: $folderId")

        localDataSource.deleteFolder(folderId)
        Logger.d("Deleted folder: $folderId")
    }

    /**
     * Counts the folders on the chain from folderId up to the root, itself included. For root A,
     * child B and grandchild C, the result for C is 3, and null gives 0.
     */
    override suspend fun getNestingLevel(folderId: String?): Int {
        var level = 0
        var currentId = folderId

        while (currentId != null) {
            val folder = localDataSource.getFolderById(currentId)
            if (folder != null) {
                level++
                currentId = folder.parent_folder_id
            } else {
                // A dangling parent link ends the walk, so only folders that still exist are
                // counted.
                break
            }
        }

        return level
    }

    override suspend fun isValidNestingLevel(folderId: String?): Boolean {
        // A null parent means the new or moved folder will be top-level, which is always allowed.
        if (folderId == null) return true // Creating top-level folder
        return getNestingLevel(folderId) < MAX_NESTING_LEVEL
    }

    override suspend fun isFolderNameAvailable(name: String): Boolean {
        // The name counts as free only when the data source's lookup returns false.
        return !localDataSource.getFolderByName(name)
    }

    override suspend fun getFolderById(folderId: String): Result {
        return try {
            val folder = localDataSource.getFolderById(folderId)
            if (folder != null) {
                Success(folder)
            } else {
                FolderError(FolderException.FolderNotFound)
            }
        } catch (e: Exception) {
            Logger.e(e, "Error getting folder by ID: $folderId")
            FolderError(FolderException.DatabaseError(e.message ?: "Unknown error"))
        }
    }

    /**
     * Entries are inserted at the front, so the list runs from root to target, while levels count
     * up from the target. For A, B, C with target C the result is [A(2), B(1), C(0)]; an unknown
     * id gives an empty list that is still a Success.
     */
    override suspend fun getFolderPath(folderId: String): Result {
        return try {
            val path = mutableListOf<FolderPathItem>()
            var currentId: String? = folderId
            var level = 0

            while (currentId != null) {
                val folder = localDataSource.getFolderById(currentId)
                if (folder != null) {
                    path.add(0, FolderPathItem(folder.folder_id, folder.folder_name, level))
                    currentId = folder.parent_folder_id
                    level++
                } else {
                    break
                }
            }

            Success(path)
        } catch (e: Exception) {
            Logger.e(e, "Error getting folder path: $folderId")
            FolderError(FolderException.DatabaseError(e.message ?: "Unknown error"))
        }
    }

    override suspend fun getFolderWithStats(folderId: String): Result {
        return try {
            val folderWithStats = localDataSource.getFolderWithStats(folderId)
            if (folderWithStats != null) {
                Success(folderWithStats)
            } else {
                FolderError(FolderException.FolderNotFound)
            }
        } catch (e: Exception) {
            Logger.e(e, "Error getting folder with stats: $folderId")
            FolderError(FolderException.DatabaseError(e.message ?: "Unknown error"))
        }
    }

    /**
     * A null folderId sends the document to Ungrouped; only the target folder's existence is
     * checked, not the document's.
     */
    override suspend fun moveDocumentToFolder(documentId: String, folderId: String?): Result {
        return try {
            // Validate target folder exists (if not Ungrouped)
            if (folderId != null) {
                val targetFolder = localDataSource.getFolderById(folderId)
                if (targetFolder == null) {
                    return FolderError(FolderException.FolderNotFound)
                }
            }

            // Update document
            localDataSource.moveDocument(documentId, folderId)
            Logger.d("Moved document $documentId to folder $folderId")
            Success(Unit)
        } catch (e: Exception) {
            Logger.e(e, "Error moving document: $documentId")
            FolderError(FolderException.DatabaseError(e.message ?: "Unknown error"))
        }
    }

    /**
     * Checks run in a fixed order: subfolders, depth, self-parenting, parent existence, then the
     * folder itself. Because only folders without subfolders can move, the one cycle left to
     * reject is a folder made its own parent.
     */
    override suspend fun moveFolder(request: MoveFolderRequest): Result {
        return try {
            // A folder with subfolders is not moved
            if (localDataSource.getSubfolders(request.folderId).isNotEmpty()) {
                return FolderError(FolderException.FolderHasSubfolders)
            }

            // Validate nesting level
            if (!isValidNestingLevel(request.newParentFolderId)) {
                return FolderError(FolderException.InvalidNestingLevel)
            }

            // Prevent moving folder into itself
            if (request.folderId == request.newParentFolderId) {
                return FolderError(FolderException.CircularReference)
            }

            // Validate new parent folder exists (if not root)
            if (request.newParentFolderId != null) {
                val newParent = localDataSource.getFolderById(request.newParentFolderId)
                if (newParent == null) {
                    return FolderError(FolderException.InvalidParent)
                }
            }

            // A missing folder is found only after the other checks, so an earlier check can fire
            // first for an unknown id.
            val folder =
                localDataSource.getFolderById(request.folderId)
                    ?: return FolderError(FolderException.FolderNotFound)

            // Only the parent link changes; date_modified keeps its old value.
            val updatedFolder = folder.copy(parent_folder_id = request.newParentFolderId)
            localDataSource.saveFolder(updatedFolder)

            Logger.d("Moved folder ${request.folderId} to parent ${request.newParentFolderId}")
            Success(Unit)
        } catch (e: Exception) {
            Logger.e(e, "Error moving folder: ${request.folderId}")
            FolderError(FolderException.DatabaseError(e.message ?: "Unknown error"))
        }
    }

    override suspend fun updateFolder(folder: Folder): Result {
        return try {
            // The folder is saved as passed, with no check of its name, depth or parent and no
            // change to date_modified.
            localDataSource.saveFolder(folder.copy())
            Logger.d("Updated folder: ${folder.folder_name}")
            Success(Unit)
        } catch (e: Exception) {
            Logger.e(e, "Error updating folder: ${folder.folder_id}")
            FolderError(FolderException.DatabaseError(e.message ?: "Unknown error"))
        }
    }
}
