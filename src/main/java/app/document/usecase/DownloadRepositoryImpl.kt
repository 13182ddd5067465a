package app.document.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.room.coroutines.createFlow
import app.coroutine.util.DocumentPageRepository
import app.data.db.RoomQueryTask
import app.model.ImageItem

/**
 * The PdfModel row with this idd (null while there is none), read again after each change to the
 * table.
 */
class DownloadRepositoryImpl(private val repo: DocumentPageRepository) {
    operator fun invoke(idd: String): LiveData<ImageItem> =
        createFlow(repo.localSource.scannerDao.database, false, arrayOf("PdfModel"), RoomQueryTask(idd, 26)).asLiveData() as LiveData<ImageItem>
}
