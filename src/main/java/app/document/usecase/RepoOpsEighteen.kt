package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.model.MyPage

/**
 * Saves one page row (its selection flag, paths, order) over its stored row, so a page deleted meanwhile stays deleted.
 */
class RepoOpsEighteen(private val repo: DocumentPageRepository) {
    operator fun invoke(page: MyPage) = repo.localSource.scannerDao.updatePage(page)
}
