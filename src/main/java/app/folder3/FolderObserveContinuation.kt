/*
 * Feeds each folder-list state to FolderMapContinuation; collectLatest cancels unfinished work
 * when newer states arrive.
 */
package app.folder3

import kotlinx.coroutines.flow.collectLatest

suspend fun FolderFragment.observeFolders() {
    folderViewModel.foldersStateFlow.collectLatest(FolderMapContinuation(this))
}
