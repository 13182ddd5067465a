package app.folder3

import kotlinx.coroutines.flow.collectLatest

internal suspend fun FolderFragment.syncFolderState() {
    // collectLatest cancels an unfinished handleFolderState when a newer state arrives.
    docViewModel.stateFlow.collectLatest { handleFolderState(it) }
}
