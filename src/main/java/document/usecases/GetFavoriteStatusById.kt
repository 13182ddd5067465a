/*
 * Wraps the DocumentRepository passed at construction and adds no members.
 */
package document.usecases

import app.repository.DocumentRepository

class GetFavoriteStatusById(val repository: DocumentRepository)
