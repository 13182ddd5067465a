/*
 * Sets selected to 0 for many documents with one UPDATE whose IN list gets ids.size placeholders,
 * bound to the ids.
 */
package document.usecases

import app.data.db.StringListStatement
import app.data.db.appendSqlPlaceholders
import app.data.db.execute
import app.repository.DocumentRepository

class SetDocumentsUnselected(val repository: DocumentRepository) {
    suspend operator fun invoke(ids: List<String>) {
        val database = repository.dataSource.documentDao.database
        val sql = buildString {
            append("UPDATE MyDocument SET selected = 0 WHERE doc_id IN (")
            appendSqlPlaceholders(ids.size, this)
            append(")")
        }
        // ArrayList(ids) copies the list, so invoke accepts any List and later changes to the
        // caller's list leave the bound values untouched.
        execute(
            statement = StringListStatement(0, sql, ArrayList(ids)),
            database = database,
            isReadOnly = false,
            inTransaction = true
        )
    }
}
