/*
 * Hands a page to ModelActionCallback with code 1 and runs it on a writable connection in a
 * transaction, blocking the caller.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.ModelActionCallback
import app.model.MyPage
import androidx.room.util.performBlocking

class PageInserter(private val repo: DocumentPageRepository) {
    fun insertPage(page: MyPage) {
        performBlocking(repo.localSource.scannerDao.database, false, true, ModelActionCallback(repo.localSource.scannerDao, page, 1))
    }
}
