/*
 * Collects selectionFlow with collectLatest, so each new FolderUiState cancels LoadStateObserver's
 * unfinished handling.
 */
package app.home2

import app.documents4.FolderUiState
import kotlinx.coroutines.flow.collectLatest

suspend fun HomeFragment.flowCollectorC() = viewModel.selectionFlow.collectLatest(
        action = LoadStateObserver(this, null) as suspend (FolderUiState) -> Unit, 
)
