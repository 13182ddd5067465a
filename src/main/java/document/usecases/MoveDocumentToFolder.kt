package document.usecases

import app.repository.DocumentRepository

class MoveDocumentToFolder(val repository: DocumentRepository) {
    /** A null folder id moves the document to the root. */
    suspend operator fun invoke(documentId: String, folderId: String?) =
        repository.moveDocument(documentId, folderId)
}
