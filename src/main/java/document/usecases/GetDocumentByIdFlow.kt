/*
 * Wraps a DocumentRepository given at construction, with no members added.
 */
package document.usecases

import app.repository.DocumentRepository

class GetDocumentByIdFlow(val repository: DocumentRepository)
