/*
 * Lists the existing regular files of a document's pages found by query 7, read-only and outside a
 * transaction, in result order.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.DatabaseQuery
import app.logging.Logger3 as AppLogger
import app.model.MyPage
import androidx.room.util.performBlocking
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

class DocumentTypedFilesLoader(private val repo: DocumentPageRepository) {
    fun getDocumentFilesByType(doc: MyDocument): ArrayList<File> {
        val files = ArrayList<File>()
        try {
            @Suppress("UNCHECKED_CAST")
            val pages = doc.doc_id?.let {
                performBlocking(repo.localSource.scannerDao.database, true, false, DatabaseQuery(it, 7))
            } as? List<MyPage>
            pages?.forEach { page ->
                val file = File(page.storagePath)
                if (file.exists() && file.isFile) files.add(file)
            }
        } catch (e: Exception) { AppLogger.e(e) }
        catch (e: Error) { AppLogger.e(e) }
        return files
    }
}
