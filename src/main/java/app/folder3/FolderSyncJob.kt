package app.folder3

import app.documents4.NavigationState
import kotlinx.coroutines.flow.collectLatest

internal suspend fun FolderFragment.syncFolderState() {
    // collectLatest cancels an unfinished handleFolderState when a newer state arrives.
    docViewModel.pageFlow.collectLatest { handleFolderState(it) }
}

/** Home's page change: the folder page, once current, loads its folders if none are held and refreshes its list. */
@Suppress("UNCHECKED_CAST")
internal suspend fun FolderFragment.handleFolderState(state: NavigationState) =
    (FolderManagementCoroutine(this, null) as suspend (NavigationState) -> Unit)(state)
