package app.pdf5

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

/** The document's own files of its type (its PDF or its page images), for export. */
class SaveDocumentCopy(private val viewModel: HomeViewModel, private val document: MyDocument) {
    operator fun invoke(): ArrayList<File> =
        viewModel.scannerUseCases.getSelectedFileListDoc.getDocumentFilesByType(document)
}
