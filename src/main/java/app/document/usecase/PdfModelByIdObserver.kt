package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.DatabaseQuery
import app.flow.FlowSource
import app.model.ImageItem

class PdfModelByIdObserver(private val repo: DocumentPageRepository) {
    fun observePdfById(idd: String): FlowSource<List<ImageItem>> {
        // Re-queries after any change to the PdfModel table, not only rows for idd.
        return repo.localSource.scannerDao.database.invalidationTracker.createObservable(arrayOf("PdfModel"), DatabaseQuery(idd, 3))
    }
}
