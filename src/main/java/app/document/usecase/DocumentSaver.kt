/*
 * Persists a changed document by passing it straight to the repository's updateDocument.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentSaver(private val repo: DocumentPageRepository) {
    fun saveDocument(document: MyDocument) {
        repo.updateDocument(document)
    }
}
