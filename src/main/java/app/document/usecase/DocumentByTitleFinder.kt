/*
 * Looks up documents by title through query 5, blocking the calling thread until Room returns.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.DatabaseQuery
import androidx.room.util.performBlocking
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentByTitleFinder(private val repo: DocumentPageRepository) {
    @Suppress("UNCHECKED_CAST")
    fun findByTitle(title: String): List<MyDocument?> {
        // The cast is unchecked, so a wrong element type fails only when an item is read.
        return performBlocking(repo.localSource.scannerDao.database, true, false, DatabaseQuery(title, 5)) as List<MyDocument?>
    }
}
