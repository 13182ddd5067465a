package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Saves a changed document.
 */
class RepoOpsSeventeen(private val repo: DocumentPageRepository) {
    operator fun invoke(document: MyDocument) = repo.updateDocument(document)
}
