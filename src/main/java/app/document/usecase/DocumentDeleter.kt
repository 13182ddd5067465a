/*
 * Deletes a document and its page files: each page file first, then the document row, then query 9
 * for its id in a write transaction; any throw stops the later steps and is only logged.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.DatabaseQuery
import app.logging.Logger3 as AppLogger
import androidx.room.util.performBlocking
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

class DocumentDeleter(private val repo: DocumentPageRepository) {
    fun deleteDocument(document: MyDocument) {
        val local = repo.localSource
        try {
            val pages = local.getDocumentsByFolderId(document.doc_id)
            pages?.forEach { page ->
                val file = File(page.storagePath)
                // Skips missing paths and directories, and a failed delete goes unnoticed.
                if (file.exists() && file.isFile) file.delete()
            }
            local.deleteDocument(document)
            val docId = document.doc_id
            docId?.let {
                performBlocking(local.scannerDao.database, false, true, DatabaseQuery(it, 9))
            }
        } catch (e: Exception) { AppLogger.e(e) }
        catch (e: Error) { AppLogger.e(e) }
    }
}
