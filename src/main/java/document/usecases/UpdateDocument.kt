/*
 * Wraps a DocumentRepository passed in; the class declares no methods.
 */
package document.usecases

import app.repository.DocumentRepository

class UpdateDocument(val repository: DocumentRepository)
