package app.pdf5

import app.model.ImageItem
import app.tabs.HomeTabs
import kotlinx.coroutines.flow.update

/**
 * Takes each list of PDFs marked selected in the database into the selection state, as
 * [DocumentListCollector] does for documents; on tab 0 the total is 0, so all-selected is never set
 * there. The decompiled body of this collector is CountSelectedItemsCoroutine.java.
 */
class PdfListCollector(private val viewModel: HomeViewModel) : suspend (List<ImageItem>) -> Unit {
    override suspend fun invoke(list: List<ImageItem>) {
        val ids = list.map { it.itemId.toString() }.toSet()
        val size = ids.size
        val page = viewModel.pageState.value.currentFragmentIndex
        val totalCount = when {
            page == 0 -> 0
            HomeTabs.isPdfTab(page) -> viewModel.pdfsState.value.documentPdfs.size
            page == HomeTabs.favoritesTabIndex() -> viewModel.favoritesState.value.favoritePdfs.size
            else -> 0
        }
        viewModel.selectionState.update {
            it.copy(
                selectedPdfIds = ids,
                selectedCount = size,
                isAllSelected = size == totalCount && totalCount > 0,
                selectedPdfs = list
            )
        }
    }
}
