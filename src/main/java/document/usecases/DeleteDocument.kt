package document.usecases

import app.repository.DocumentRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DeleteDocument(val repository: DocumentRepository) {
    /** The document with its page files and rows (the folder screen's confirmed delete). */
    suspend operator fun invoke(document: MyDocument) = repository.deleteDocumentWithFiles(document)
}
