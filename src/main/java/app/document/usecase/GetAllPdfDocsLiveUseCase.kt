package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import androidx.lifecycle.LiveData
import app.data.db.DocumentQuery
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * The PDF documents, newest first, as live data that Room refreshes on each MyDocument change.
 */
class GetAllPdfDocsLiveUseCase(private val repo: DocumentPageRepository) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): LiveData<List<MyDocument>> = repo.localSource.scannerDao.database.invalidationTracker
        .createLiveData(arrayOf("MyDocument"), false, DocumentQuery(20)) as LiveData<List<MyDocument>>
}
