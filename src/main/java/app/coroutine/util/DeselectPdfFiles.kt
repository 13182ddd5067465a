/*
 * Sets isSelected to 0 on every PdfModel row whose idd is in keys, binding each key as a parameter
 * instead of splicing it into the SQL.
 */
package app.coroutine.util

import app.data.db.execute
import app.data.db.DocumentStatement2

suspend fun deselectPdfFiles(repo: DocumentPageRepository, keys: List<String>) {
    val localSource = repo.localSource
    val db = localSource.scannerDao.database

    val query = buildString {
        append("UPDATE PdfModel SET isSelected = 0 WHERE idd IN (")
        // Emits one "?" per key, so three keys give IN (?,?,?), matching the keys list passed with
        // the query.
        keys.joinTo(this, separator = ",") { "?" }
        append(")")
    }.toString()

    execute(
        DocumentStatement2(query, keys, 2),
        db,
        false,
        true,
    )
}
