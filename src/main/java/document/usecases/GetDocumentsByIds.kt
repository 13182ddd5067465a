package document.usecases

import app.repository.DocumentRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class GetDocumentsByIds(val repository: DocumentRepository) {
    /** The documents found, in the order of the ids; ids with no document are skipped. */
    suspend operator fun invoke(ids: List<String>): List<MyDocument> {
        val getById = GetDocumentById(repository)
        return ids.mapNotNull { getById(it) as MyDocument? }
    }
}
