package document.usecases

import app.repository.DocumentRepository

class GetDocumentsByIds(val repository: DocumentRepository) {

}
