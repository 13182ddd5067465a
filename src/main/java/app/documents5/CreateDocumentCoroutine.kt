/*
 * Sets a document's title only when no stored document already has that title. It reports the
 * result through the callback, and thrown errors are logged without calling it.
 */
package app.documents5

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import app.logging.Logger3

suspend fun createDocument(
    viewModel: DocumentViewModel,
    title: String,
    myDocument: MyDocument,
    callback: Function2<Boolean, MyDocument?, Unit>
) {
    try {
        // An empty lookup means the title is free, and the callback gets (false, document); any
        // match gives (true, null).
        if (viewModel.useCases.docTitleExists.findByTitle(title).isEmpty()) {
            myDocument.doc_title = title
            viewModel.useCases.renameDocInDb.repository.renameDocumentPages(myDocument) { }
            callback.invoke(false, myDocument)
            return
        }
        callback.invoke(true, null)

    } catch (e5: Error) {
        Logger3.e(e5)
    } catch (e2: Exception) {
        Logger3.e(e2)
    }
}
