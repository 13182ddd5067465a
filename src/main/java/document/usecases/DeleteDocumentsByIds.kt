/*
 * Holds a DocumentRepository passed in at construction; no members follow.
 */
package document.usecases

import app.repository.DocumentRepository

class DeleteDocumentsByIds(val repository: DocumentRepository)
