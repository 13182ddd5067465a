package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.RoomQueryTask
import androidx.room.coroutines.createFlow
import kotlinx.coroutines.flow.Flow
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentByIdObserver(private val repo: DocumentPageRepository) {
    fun observeDocumentById(docId: String): Flow<MyDocument?> {
        // Re-queries after any change to the MyDocument table, not only to docId's row; query 27 gives the row or null.
        return createFlow(repo.localSource.scannerDao.database, false, arrayOf("MyDocument"), RoomQueryTask(docId, 27)) as Flow<MyDocument?>
    }
}
