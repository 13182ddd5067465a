/*
 * Builds one parameterised UPDATE for a list of PdfModel ids and runs it on a writable connection
 * inside a transaction.
 */
package app.document.usecase

import androidx.sqlite.SQLiteConnection
import app.coroutine.util.DocumentPageRepository
import app.data.db.execute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DocumentListReplacer(private val repo: DocumentPageRepository) {
    suspend fun replaceDocuments(documents: List<String>) {
        // Suspends the caller while the PDF rows with these ids are deselected on the IO dispatcher.
        withContext(Dispatchers.IO) {
            // There is one placeholder per id: for ["a", "b"] the SQL ends "IN (?,?)", so the ids
            // never enter the SQL text.
            val query = documents.joinToString(",", "UPDATE PdfModel SET isSelected = 0 WHERE idd IN (", ")") { "?" }
            execute({ connection: SQLiteConnection ->
                connection.prepare(query).use { statement ->
                    documents.forEachIndexed { index, id -> statement.bindText(index + 1, id) }
                    statement.step()
                }
            }, repo.localSource.scannerDao.database, false, true)
        }
    }
}
