package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.model.MyPage

/**
 * Saves one page row (its selection flag, paths, order) through the repository's data source.
 */
class RepoOpsEighteen(private val repo: DocumentPageRepository) {
    operator fun invoke(page: MyPage) = repo.localSource.addOrUpdatePage(page)
}
