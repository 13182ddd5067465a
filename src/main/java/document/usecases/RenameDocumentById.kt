/*
 * Holds a DocumentRepository reference; the class body declares no members.
 */
package document.usecases

import app.repository.DocumentRepository

class RenameDocumentById(val repository: DocumentRepository) {

}
