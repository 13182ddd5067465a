package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import androidx.lifecycle.LiveData
import app.data.db.RoomQueryTask
import app.model.MyPage

/**
 * The pages of one document as live data, refreshed on each MyPage change.
 */
class RepoOpsTwentyTwo(private val repo: DocumentPageRepository) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(docId: String): LiveData<List<MyPage>> = repo.localSource.scannerDao.database.invalidationTracker
        .createLiveData(arrayOf("MyPage"), false, RoomQueryTask(docId, 29)) as LiveData<List<MyPage>>
}
