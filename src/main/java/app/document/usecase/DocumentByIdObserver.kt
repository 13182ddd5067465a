package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.RoomQueryTask
import app.flow.FlowSource
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentByIdObserver(private val repo: DocumentPageRepository) {
    fun observeDocumentById(docId: String): FlowSource<List<MyDocument>> {
        // Re-queries after any change to the MyDocument table, not only to docId's row.
        return repo.localSource.scannerDao.database.invalidationTracker.createObservable(arrayOf("MyDocument"), RoomQueryTask(docId, 27))
    }
}
