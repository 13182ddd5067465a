package document.usecases

import app.repository.DocumentRepository

class DeleteDocument(val repository: DocumentRepository)
