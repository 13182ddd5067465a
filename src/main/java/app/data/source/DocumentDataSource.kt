/*
 * Wraps a PdfDao and runs most document and page operations through Room's performBlocking or
 * performSuspending on the DAO's database. Reads are passed as read-only without a transaction,
 * and writes as writable inside a transaction. Most calls hand Room a prebuilt callback object
 * tagged with an integer code. The casts on reads turn Room's untyped result into the expected
 * type.
 */
package app.data.source

import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import app.data.db.DatabaseQuery
import app.data.db.DocumentActionCallback
import app.data.db.ModelActionCallback
import app.data.db.PdfDao
import app.data.db.RoomQueryTask
import app.model.MyPage
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentDataSource
    (val scannerDao: PdfDao) {

    fun deleteDocument(doc: MyDocument) {

        val db = scannerDao
        performBlocking(db.database, false, true, DocumentActionCallback(db, doc, 2))
    }

    // A null folderId returns null without touching the DAO.
    fun getDocumentsByFolderId(folderId: String?) =
        folderId?.let { scannerDao.loadPdfs(it) }

    // The non-null cast throws if the query yields null instead of a document.
    fun getDocumentById(docId: String): MyDocument =
        performBlocking(scannerDao.database, true, false, RoomQueryTask(docId, 6)) as MyDocument

    /** The pages of one document (query 6). */
    @Suppress("UNCHECKED_CAST")
    fun findPagesByDocumentId(docId: String): List<MyPage> =
        performBlocking(scannerDao.database, true, false, DatabaseQuery(docId, 6)) as List<MyPage>

    fun getMyPageById(storagePath: String): MyPage =
        performBlocking(scannerDao.database, true, false, RoomQueryTask(storagePath, 22)) as MyPage

    // Stores the document, replacing a row with the same doc_id.
    fun updateDocument(document: MyDocument) {
        performBlocking(scannerDao.database, false, true, DocumentActionCallback(scannerDao, document, 1))
    }

    suspend fun updateDocumentSuspending(document: MyDocument) {
        performSuspending(scannerDao.database, false, true, DocumentActionCallback(scannerDao, document, 0))
    }

    // Inserts all pages in one transaction and returns one row id per page.
    fun addPages(vararg pages: MyPage): LongArray =
        performBlocking(scannerDao.database, false, true) { connection ->
            scannerDao.insertAdapter3.insertAndReturnIdsArray(connection, pages)
        }

    fun addOrUpdatePage(page: MyPage) {
        performBlocking(scannerDao.database, false, true, ModelActionCallback(scannerDao, page, 1))
    }
}
