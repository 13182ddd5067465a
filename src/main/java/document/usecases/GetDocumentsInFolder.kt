package document.usecases

import app.repository.DocumentRepository

class GetDocumentsInFolder(val repository: DocumentRepository) {

}
