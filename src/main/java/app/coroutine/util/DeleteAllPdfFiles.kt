/*
 * Runs DocumentQuery(7) on the scanner database through Room's performBlocking, as a write inside
 * a transaction.
 */
package app.coroutine.util

import androidx.room.util.performBlocking
import app.data.db.DocumentQuery

suspend fun deleteAllPdfFiles(repo: DocumentPageRepository) {
    performBlocking(
        repo.localSource.scannerDao.database,
        false,
        true,
        DocumentQuery(7),
    )
}
