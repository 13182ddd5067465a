/*
 * Wraps a DocumentRepository given at construction; the class declares nothing more.
 */
package document.usecases

import app.repository.DocumentRepository

class DeleteSelectedDocumentsList(val repository: DocumentRepository)
