package app.document.usecase

import app.coroutine.util.DeselectPdfFiles
import app.coroutine.util.DocumentPageRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DocumentListReplacer(private val repo: DocumentPageRepository) {
    suspend fun replaceDocuments(documents: List<MyDocument>) {
        // Suspends the caller while the DeselectPdfFiles block runs on the IO dispatcher.
        withContext(Dispatchers.IO, DeselectPdfFiles(repo, documents, null))
    }
}
