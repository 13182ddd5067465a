package document.usecases

import app.data.db.DocumentQuery
import app.data.db.observeTables
import app.repository.DocumentRepository
import app.tasks.CombinedFlow

class GetFavoriteDocuments(val repository: DocumentRepository) {
    /**
     * This is not suspend because it returns the observing flow instead of running the query now.
     */
    operator fun invoke(): CombinedFlow {
        // MyDocument is the only table handed to observeTables.
        val tables = arrayOf("MyDocument")
        val query = DocumentQuery(1)
        return observeTables(repository.dataSource.documentDao.database, tables, query)
    }
}
