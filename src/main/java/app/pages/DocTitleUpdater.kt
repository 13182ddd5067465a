/*
 * Refreshes a document's title from the value stored for its id, then writes the whole document
 * back through the pages view model.
 */
package app.pages

import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocTitleUpdater(private val activity: PagesActivity, private val document: MyDocument) {

    suspend fun update() {
        val docId = this.document.doc_id
        // Reads the stored title of the document straight from the database
        val title = this.activity.viewModel.useCases.getDocumentTitle(docId)
        // A null title keeps the current one, but the update still runs.
        if (title != null) {
            this.document.doc_title = title
        }
        this.activity.viewModel.updateDocument(this.document)
    }
}
