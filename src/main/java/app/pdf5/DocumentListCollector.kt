package app.pdf5

import app.tabs.HomeTabs
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.flow.update

/**
 * Takes each list of documents marked selected in the database into the selection state: their
 * ids, the count of those ids and whether the
 * whole list of the current tab is selected. The decompiled body of this collector is
 * CountSelectedDocumentsCoroutine.java.
 */
class DocumentListCollector(private val viewModel: HomeViewModel) : suspend (List<MyDocument>) -> Unit {
    override suspend fun invoke(list: List<MyDocument>) {
        val ids = list.map { it.doc_id }.toSet()
        val size = ids.size
        val page = viewModel.pageState.value.currentFragmentIndex
        // The total is the current tab's list: documents on tab 0, PDFs on the PDF tab, favourite
        // documents on the favourites tab, and 0 anywhere else.
        val totalCount = when {
            page == 0 -> viewModel.documentsState.value.documents.size
            HomeTabs.isPdfTab(page) -> viewModel.pdfsState.value.documentPdfs.size
            page == HomeTabs.favoritesTabIndex() -> viewModel.favoritesState.value.favoriteDocuments.size
            else -> 0
        }
        viewModel.selectionState.update {
            it.copy(
                selectedDocumentIds = ids,
                selectedCount = size,
                isAllSelected = size == totalCount && totalCount > 0,
                selectedDocuments = list
            )
        }
    }
}
