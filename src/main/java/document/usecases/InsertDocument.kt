/*
 * Holds a DocumentRepository given at construction; no operations are declared.
 */
package document.usecases

import app.repository.DocumentRepository

class InsertDocument(val repository: DocumentRepository)
