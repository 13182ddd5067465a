/*
 * Runs DocumentQuery(18) through execute with the true, false flags used by lookups, then casts
 * the untyped result to List<ImageItem>.
 */
package app.coroutine.util

import app.data.db.execute
import app.data.db.DocumentQuery
import app.model.ImageItem

suspend fun loadAllPdfFiles(repo: DocumentPageRepository): List<ImageItem> =
    execute(
        DocumentQuery(18),
        repo.localSource.scannerDao.database,
        true,
        false,
    ) as List<ImageItem>
