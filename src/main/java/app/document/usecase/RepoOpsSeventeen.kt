package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Saves a changed document: an update of its stored row, so a document deleted meanwhile stays deleted (its
 * callers update documents that exist; new ones go through insertDocInDb).
 */
class RepoOpsSeventeen(private val repo: DocumentPageRepository) {
    suspend operator fun invoke(document: MyDocument) = repo.localSource.updateDocumentSuspending(document)
}
