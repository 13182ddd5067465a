/*
 * Collects the existing regular files behind a document's pages, in the order the pages are
 * returned.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.logging.Logger3 as AppLogger
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

class DocumentFilesLoader(private val repo: DocumentPageRepository) {
    fun getDocumentFiles(doc: MyDocument): ArrayList<File> {
        val files = ArrayList<File>()
        try {
            val pages = repo.localSource.getDocumentsByFolderId(doc.doc_id)
            pages?.forEach { page ->
                val file = File(page.storagePath)
                if (file.exists() && file.isFile) files.add(file)
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        } catch (e: Error) {
            AppLogger.e(e)
        }
        return files
    }
}
