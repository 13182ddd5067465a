/*
 * Keeps the DocumentRepository given at construction as its only property.
 */
package document.usecases

import app.repository.DocumentRepository

class DeleteSelectedDocuments(val repository: DocumentRepository)
