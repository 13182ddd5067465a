/*
 * Wraps key in DatabaseQuery(key, 8) and hands it to execute on the scanner database with the
 * false, true flags.
 */
package app.coroutine.util

import app.data.db.execute
import app.data.db.DatabaseQuery

suspend fun deletePdfByName(repo: DocumentPageRepository, key: String) {
    execute(
        DatabaseQuery(key, 8),
        repo.localSource.scannerDao.database,
        false,
        true,
    )
}
