package document.usecases

import app.repository.DocumentRepository

class MoveDocumentToFolder(val repository: DocumentRepository) {

}
