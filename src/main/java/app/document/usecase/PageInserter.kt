package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.ModelActionCallback
import app.model.MyPage
import app.util.RoomQueryExecutor

class PageInserter(private val repo: DocumentPageRepository) {
    fun insertPage(page: MyPage) {
        // Write query handed the shared DAO and the page itself; nothing is returned.
        RoomQueryExecutor.executeQuery(repo.localSource.scannerDao.database, false, true, ModelActionCallback(repo.localSource.scannerDao, page, 1))
    }
}
