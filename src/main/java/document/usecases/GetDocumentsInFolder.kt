/*
 * Turns a folder id into a Room flow that reruns RoomQueryTask on each change to the MyDocument
 * table, outside a transaction.
 */
package document.usecases

import androidx.room.coroutines.createFlow
import app.data.db.RoomQueryTask
import app.repository.DocumentRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.flow.Flow

class GetDocumentsInFolder(val repository: DocumentRepository) {
    /** The documents of one folder, newest first, followed live. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(folderId: String): Flow<List<MyDocument>> =
        createFlow(repository.dataSource.documentDao.database, false, arrayOf("MyDocument"), RoomQueryTask(folderId, 2)) as Flow<List<MyDocument>>
}
