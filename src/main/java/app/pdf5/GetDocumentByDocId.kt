/*
 * Reloads a document from the document use cases by its doc_id; the cast throws if the result is
 * null or not a MyDocument.
 */
package app.pdf5

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class GetDocumentByDocId(private val viewModel: HomeViewModel, private val document: MyDocument) {

    suspend operator fun invoke(): MyDocument {
        return viewModel.documentUseCases.getDocumentById(document.doc_id) as MyDocument
    }
}
