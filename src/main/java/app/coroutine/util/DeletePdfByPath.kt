/*
 * Same as deletePdfByName, but wraps key in DatabaseQuery(key, 4) before passing it to execute.
 */
package app.coroutine.util

import app.data.db.execute
import app.data.db.DatabaseQuery

suspend fun deletePdfByPath(repo: DocumentPageRepository, key: String) {
    execute(
        DatabaseQuery(key, 4),
        repo.localSource.scannerDao.database,
        false,
        true,
    )
}
