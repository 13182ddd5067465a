package app.pdf5

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** Writes the document's row back after an export changed it. */
class UpdateDocumentCoroutine(private val viewModel: HomeViewModel, private val document: MyDocument) {
    operator fun invoke() {
        viewModel.scannerUseCases.insertDocInDb.saveDocument(document)
    }
}
