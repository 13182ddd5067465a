/*
 * Keeps a DocumentRepository reference; the class body declares no members.
 */
package document.usecases

import app.repository.DocumentRepository

class GetAllDocuments(val repository: DocumentRepository) {

}
