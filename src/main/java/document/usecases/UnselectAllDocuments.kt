/*
 * Holds a DocumentRepository reference and declares no operation or body.
 */
package document.usecases

import app.repository.DocumentRepository

class UnselectAllDocuments(val repository: DocumentRepository)
