/*
 * Keeps a DocumentRepository passed at construction; no methods are declared.
 */
package document.usecases

import app.repository.DocumentRepository

class GetAllRootDocuments(val repository: DocumentRepository)
