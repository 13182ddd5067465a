package app.pdf5

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

/** The document's own files (its PDF or its page images), for export: all its pages, not only the selected ones. */
class SaveDocumentCopy(private val viewModel: HomeViewModel, private val document: MyDocument) {
    operator fun invoke(): ArrayList<File> =
        viewModel.scannerUseCases.getFileListDoc.getDocumentFiles(document)
}
