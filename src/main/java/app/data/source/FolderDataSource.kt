/*
 * Runs folder queries and writes through Room's performSuspending on the EntityAdapters database,
 * so every method must be called from a coroutine. Reads are read-only with no transaction. Each
 * write is its own performSuspending call with its own transaction, so a caller chaining
 * moveDocumentsToUngrouped, deleteFolder and deleteDocumentsInFolder gets no atomicity across
 * those calls and must choose their order itself. Most operations pass a prebuilt task tagged with
 * an integer code, while getFolderByName prepares its SQL inline.
 */
package app.data.source

import androidx.room.util.performSuspending
import app.data.db.DocumentStatement
import app.data.db.EntityAdapters
import app.data.db.FolderWriter
import app.data.db.RoomQueryTask
import app.data.db.StringListStatement
import app.folder4.FolderWithStats
import app.watermark.Strings
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class FolderDataSource(
    val folderDao: EntityAdapters
) {

    /**
     * The folder with this id, or null when no row has it.
     */
    suspend fun getFolderById(id: String): Folder? {
        Strings.logCall(" Data Source: folderId: ", id, "getFolderById")
        val r = folderDao

        // The nullable cast lets a missing row come back as null rather than throwing.
        return performSuspending(r.database, true, false, RoomQueryTask(id, 13)) as Folder?
    }

    suspend fun saveFolder(folder: Folder) {
        val r = folderDao

        performSuspending(r.database, false, true, FolderWriter(r, folder, 0))
    }

    suspend fun insertFolder(folder: Folder) {
        performSuspending(folderDao.database, false, true, FolderWriter(folderDao, folder, 1))
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getSubfolders(parentId: String): List<Folder> =
        performSuspending(folderDao.database, true, false, RoomQueryTask(parentId, 12)) as List<Folder>

    @Suppress("UNCHECKED_CAST")
    suspend fun getMyDocumentsInFolder(folderId: String): List<MyDocument> =
        performSuspending(folderDao.database, true, false, RoomQueryTask(folderId, 10)) as List<MyDocument>

    // Runs query with first bound to placeholder 1 and values to the placeholders after it.
    suspend fun execute(query: String, first: String?, values: List<String>) {
        // A capacity of values.size + 1 fits first plus every value. For example, first "a" with
        // values ["b", "c"] gives args ["a", "b", "c"] for placeholders 1 to 3, and a null first
        // stays at index 0.
        val args = ArrayList<String?>(values.size + 1)
        args.add(first)
        args.addAll(values)
        performSuspending(folderDao.database, false, true, StringListStatement(0, query, args))
    }

    suspend fun moveDocumentsToUngrouped(folderId: String) {
        performSuspending(folderDao.database, false, true, RoomQueryTask(folderId, 14))
    }

    suspend fun deleteFolder(folderId: String) {
        performSuspending(folderDao.database, false, true, RoomQueryTask(folderId, 11))
    }

    suspend fun deleteDocumentsInFolder(folderId: String) {
        performSuspending(folderDao.database, false, true, RoomQueryTask(folderId, 15))
    }

    // True when a folder with this exact name exists.
    suspend fun getFolderByName(name: String): Boolean =
        performSuspending(folderDao.database, true, false) { connection ->
            connection.prepare("SELECT COUNT(*) > 0 FROM Folder WHERE folder_name = ?").use { statement ->
                statement.bindText(1, name)
                // COUNT always yields one row holding 1 or 0. The && skips getLong if step finds
                // no row, and use closes the statement either way.
                statement.step() && statement.getLong(0) != 0L
            }
        }

    suspend fun getFolderWithStats(folderId: String): FolderWithStats? =
        performSuspending(folderDao.database, true, false, RoomQueryTask(folderId, 9)) as FolderWithStats?

    // A null folderId moves the document to Ungrouped.
    suspend fun moveDocument(documentId: String, folderId: String?) {
        // DocumentStatement takes the folder id before the document id, the reverse of this
        // method's parameters.
        performSuspending(folderDao.database, false, true, DocumentStatement(folderId, documentId, 2))
    }
}
