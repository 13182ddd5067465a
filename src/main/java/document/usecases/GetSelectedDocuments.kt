package document.usecases

import app.repository.DocumentRepository

class GetSelectedDocuments(val repository: DocumentRepository) {

}
