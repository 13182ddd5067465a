package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.DocumentQuery
import app.flow.FlowSource
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class PdfDocumentsObserver(private val repo: DocumentPageRepository) {
    fun observePdfDocuments(): FlowSource<List<MyDocument>> {
        // Watches the whole MyDocument table; every change there produces a fresh query result.
        return repo.localSource.scannerDao.database.invalidationTracker.createObservable(arrayOf("MyDocument"), DocumentQuery(15))
    }
}
