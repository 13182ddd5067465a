/*
 * Removes the files of a document's pages marked selected == 1, then runs query 10 with the
 * document id in a write transaction.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.DatabaseQuery
import app.logging.Logger3 as AppLogger
import androidx.room.util.performBlocking
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

class DocumentOwnedFilesDeleter(private val repo: DocumentPageRepository) {
    fun deleteDocumentOwnedFiles(document: MyDocument) {
        val local = repo.localSource
        try {
            val pages = local.getDocumentsByFolderId(document.doc_id)
            pages?.forEach { page ->
                if (page.selected == 1) {
                    val file = File(page.storagePath)
                    if (file.exists() && file.isFile) file.delete()
                }
            }
            // Skipped when doc_id is null; an earlier throw also skips it, since the catch only
            // logs.
            document.doc_id?.let {
                performBlocking(local.scannerDao.database, false, true, DatabaseQuery(it, 10))
            }
        } catch (e: Exception) { AppLogger.e(e) }
        catch (e: Error) { AppLogger.e(e) }
    }
}
