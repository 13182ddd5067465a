/*
 * Sets isSelected to 1 on every PdfModel row whose idd is in keys, the counterpart of
 * deselectPdfFiles, binding keys as parameters.
 */
package app.coroutine.util

import app.data.db.execute
import app.data.db.StringListStatement

suspend fun selectPdfFiles(repo: DocumentPageRepository, keys: ArrayList<String>) {
    val localSource = repo.localSource
    val db = localSource.scannerDao.database

    // Build "idd IN (?,?,...)" with one placeholder per key.
    val query = buildString {
        append("UPDATE PdfModel SET isSelected = 1 WHERE idd IN (")
        // Two keys give IN (?,?); an empty list gives IN (), which SQLite accepts and which
        // matches no row.
        keys.joinTo(this, separator = ",") { "?" }
        append(")")
    }.toString()

    execute(
        StringListStatement(1, query, keys),
        db,
        false,
        true,
    )
}
