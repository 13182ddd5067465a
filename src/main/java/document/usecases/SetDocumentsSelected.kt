/*
 * Sets selected to 1 for many documents with a single UPDATE whose IN list holds ids.size
 * placeholders; the ids are bound as values rather than pasted into the SQL text.
 */
package document.usecases

import app.data.db.StringListStatement
import app.data.db.appendSqlPlaceholders
import app.data.db.execute
import app.repository.DocumentRepository

class SetDocumentsSelected(val repository: DocumentRepository) {
    suspend operator fun invoke(ids: ArrayList<String>) {
        val database = repository.dataSource.documentDao.database
        val sql = buildString {
            append("UPDATE MyDocument SET selected = 1 WHERE doc_id IN (")
            // With three ids the statement ends with three placeholders, each bound to one id in
            // list order.
            appendSqlPlaceholders(ids.size, this)
            append(")")
        }
        execute(
            statement = StringListStatement(0, sql, ids),
            database = database,
            isReadOnly = false,
            inTransaction = true
        )
    }
}
