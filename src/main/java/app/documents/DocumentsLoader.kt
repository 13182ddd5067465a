package app.documents

import app.search.SearchScope
import kotlinx.coroutines.flow.first
import androidx.room.coroutines.createFlow
import app.data.db.DocumentQuery
import androidx.lifecycle.LiveDataScope

/** Loads the items of the given search scope once and emits them. */
suspend fun LiveDataScope<Any>.DocumentsLoader(
    scope: SearchScope,
    viewModel: DocumentListViewModel,
    includePdfs: Boolean
) {
    // Each branch takes a single snapshot: first() suspends until the flow emits once, and later
    // changes to the data are not re-emitted.
    val database = viewModel.documentUseCases.getAllDocuments.repository.dataSource.documentDao.database

    // A table's rows as the given query reads them (0: the documents, 9: the PDFs, 5: the folders
    // with their counts, each newest first).
    suspend fun rows(tables: Array<String>, query: Int): List<Any> =
        createFlow(database, false, tables, DocumentQuery(query)).first() as List<Any>
    val newItems: List<Any> = when (scope) {
        // The global scope always emits an empty list rather than loading anything.
        SearchScope.GLOBAL -> {
            emptyList()
        }

        SearchScope.IMAGES -> {
            rows(arrayOf("MyDocument"), 0)
        }

        SearchScope.PDFS -> {
            // When PDFs are excluded this scope emits an empty list.
            if (includePdfs) rows(arrayOf("PdfModel"), 9) else emptyList()
        }

        SearchScope.FOLDERS -> {
            rows(arrayOf("MyDocument", "Folder"), 5)
        }

        SearchScope.ALL_DOCUMENTS_PDFS -> {
            val images = rows(arrayOf("MyDocument"), 0)
            val pdfs = rows(arrayOf("PdfModel"), 9)
            // Images come before PDFs in the combined list.
            images + pdfs
        }
    }

    emit(newItems)
}
