/*
 * Holds a DocumentRepository and declares no operation; construction performs no work.
 */
package document.usecases

import app.repository.DocumentRepository

class DeleteDocumentById(val repository: DocumentRepository)
