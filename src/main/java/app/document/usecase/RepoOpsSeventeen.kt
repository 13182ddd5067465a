package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** Stores a changed document (the editor's save when pages are added to an existing document). */
class RepoOpsSeventeen(private val repo: DocumentPageRepository) {
    operator fun invoke(document: MyDocument) = repo.updateDocument(document)
}
