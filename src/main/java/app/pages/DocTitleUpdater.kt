package app.pages

import app.data.db.PdfDaoQuery
import app.data.db.DatabaseQuery
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocTitleUpdater(private val activity: PagesActivity, private val document: MyDocument) {

    /**
     * Refreshes the title from the database, then saves the document through the pages view model.
     */
    suspend fun update() {
        val mainViewModel = this.activity.mainViewModel()
        val docId = this.document.doc_id
        // Reads the stored title of the document straight from the database
        val titleDao = mainViewModel.useCases.getDocumentTitle.repository.dataSource.dao
        val title = DatabaseQuery.performBlocking(titleDao.db, true, false, PdfDaoQuery(docId, 0)) as String?
        if (title != null) {
            this.document.doc_title = title
        }
        this.activity.pagesViewModel().updateDocument(this.document)
    }
}
