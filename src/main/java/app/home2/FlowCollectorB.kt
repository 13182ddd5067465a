/*
 * Collects documentsFlow with collectLatest, so each new DocumentListState cancels
 * FilesCountObserver's unfinished handling.
 */
package app.home2

import app.documents4.DocumentListState
import kotlinx.coroutines.flow.collectLatest

suspend fun HomeFragment.flowCollectorB() = viewModel.documentsFlow.collectLatest(
        action = FilesCountObserver(this, null) as suspend (DocumentListState) -> Unit, 
)
