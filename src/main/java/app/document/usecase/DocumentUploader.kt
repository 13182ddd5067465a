package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.model.MyPage

/** Stores the pages of a saved document. */
class DocumentUploader(private val repo: DocumentPageRepository) {
    operator fun invoke(vararg pages: MyPage) = repo.insertPages(*pages)
}
