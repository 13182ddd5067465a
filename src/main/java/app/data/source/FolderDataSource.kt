package app.data.source

import app.data.db.EntityAdapters
import app.data.db.FolderWriter
import app.data.db.RoomQueryTask
import app.watermark.Strings
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

class FolderDataSource(
    private val folderDao: EntityAdapters
) {

    /**
     * The result is untyped, so callers must cast it to the type they expect.
     */
    suspend fun getFolderById(id: String): Any? {
        Strings.logCall(" Data Source: folderId: ", id, "getFolderById")
        val r = folderDao

        return X4.a_2.W(RoomQueryTask(id, 13), r.database, true, false)
    }

    suspend fun saveFolder(folder: Folder) {
        val r = folderDao

        // The write runs against the database held by the same adapter it uses.
        X4.a_2.W(FolderWriter(r, folder, 0), r.database, false, true)
    }

}
