package app.data.source

import app.data.db.DocumentActionCallback
import app.data.db.PdfDao
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentDataSource
    (private val scannerDao: PdfDao) {

    fun insertDocument(doc: MyDocument) {

        val db = scannerDao
        X4.a_2.V(db.database, false, true, DocumentActionCallback(db, doc, 2))
    }

    // A null folderId skips the query and returns null instead of an empty result.
    fun getDocumentsByFolderId(folderId: String?) =
        folderId?.let { scannerDao.loadPdfs(it) }
}
