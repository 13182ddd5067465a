/*
 * Feeds each loading state to FolderProgressSyncContinuation; collectLatest cancels unfinished
 * handling when a newer state arrives.
 */
package app.folder3

import kotlinx.coroutines.flow.collectLatest

suspend fun FolderFragment.collectLoading() {
    folderViewModel.loadingStateFlow.collectLatest(FolderProgressSyncContinuation(this))
}
