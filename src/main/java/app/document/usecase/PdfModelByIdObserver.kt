/*
 * Streams query 3 for one idd as a list of ImageItem, re-run after any PdfModel change, not only
 * after changes to rows with that idd.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.DatabaseQuery
import androidx.room.coroutines.createFlow
import kotlinx.coroutines.flow.Flow
import app.model.ImageItem

class PdfModelByIdObserver(private val repo: DocumentPageRepository) {
    fun observePdfById(idd: String): Flow<List<ImageItem>> {
        return createFlow(repo.localSource.scannerDao.database, false, arrayOf("PdfModel"), DatabaseQuery(idd, 3)) as Flow<List<ImageItem>>
    }
}
