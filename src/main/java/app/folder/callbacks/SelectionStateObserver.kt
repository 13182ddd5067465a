/*
 * Reruns updateSelectionMode on each selection state emission, ignoring the emitted value and
 * cancelling a still-running update when a new one comes.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.flow.collectLatest

internal suspend fun observeSelectionState(activity: FolderActivity) {
    activity.folderViewModel().selectionStateFlow.collectLatest { updateSelectionMode(activity) }
}
