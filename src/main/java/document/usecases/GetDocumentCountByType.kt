/*
 * Holds the DocumentRepository passed in; the class body is empty.
 */
package document.usecases

import app.repository.DocumentRepository

class GetDocumentCountByType(val repository: DocumentRepository)
