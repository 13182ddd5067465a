/*
 * Holds a DocumentRepository from its constructor and declares no operations.
 */
package document.usecases

import app.repository.DocumentRepository

class DocumentTitleExists(val repository: DocumentRepository)
