package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import androidx.lifecycle.LiveData
import app.data.db.RoomQueryTask

/**
 * How many pages of one document are selected, as live data refreshed on each MyPage change.
 */
class GetCountSelectedPagesFromDbUseCase(private val repo: DocumentPageRepository) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(docId: String): LiveData<Int?> = repo.localSource.scannerDao.database.invalidationTracker
        .createLiveData(arrayOf("MyPage"), false, RoomQueryTask(docId, 25)) as LiveData<Int?>
}
