/*
 * Returns the storage path of a document's first page, or null when it has no pages.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class FirstPagePathLoader(private val repo: DocumentPageRepository) {
    fun getFirstPagePath(document: MyDocument): String? {
        // Throws NullPointerException when doc_id is null.
        val docId = document.doc_id!!
        val pages = repo.localSource.getDocumentsByFolderId(docId)
        return if (!pages.isNullOrEmpty()) pages[0].storagePath else null
    }
}
