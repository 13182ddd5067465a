/*
 * Forwards one MyDocument to the repository's deleteDocumentWithFiles, suspending until that call
 * returns, with no checks added.
 */
package document.usecases

import app.repository.DocumentRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DeleteDocumentWithFiles(val repository: DocumentRepository) {
    suspend operator fun invoke(document: MyDocument) {
        repository.deleteDocumentWithFiles(document)
    }
}
