/*
 * Keeps a DocumentRepository from its constructor; nothing else is declared.
 */
package document.usecases

import app.repository.DocumentRepository

class GetDocumentCountInFolder(val repository: DocumentRepository)
