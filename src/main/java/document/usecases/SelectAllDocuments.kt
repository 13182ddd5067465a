/*
 * Keeps a DocumentRepository from the constructor, with an empty body.
 */
package document.usecases

import app.repository.DocumentRepository

class SelectAllDocuments(val repository: DocumentRepository)
