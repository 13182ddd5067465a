/*
 * Passes each folder view model event to handleEvent; a newer event cancels any still-running
 * handling.
 */
package app.folder3

import kotlinx.coroutines.flow.collectLatest

internal suspend fun FolderFragment.loadFolderEvents() {
    folderViewModel.eventFlow.collectLatest { handleEvent(it) }
}
